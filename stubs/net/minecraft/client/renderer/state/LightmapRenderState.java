// Stand-in for the game's lightmap state: what one frame's lightmap is built from.
package net.minecraft.client.renderer.state;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class LightmapRenderState {
    public boolean needsUpdate;
    public Vector3fc ambientColor = new Vector3f();
    public float brightness;
    public float blockFactor;
    public float skyFactor;
    public float darknessEffectScale;
    public float bossOverlayWorldDarkening;
    public float nightVisionEffectIntensity;
}
