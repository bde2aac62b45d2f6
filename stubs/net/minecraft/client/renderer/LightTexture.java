// Stand-in for the game's lightmap: fills the state each frame with vanilla values from the level
// and the player, then runs the mixins' TAIL handlers, as woven code would.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.world.effect.MobEffects;

import org.joml.Vector3f;

public class LightTexture {
    /**
     * The stand-in world is a cloudless overworld noon without a boss bar, with the default
     * brightness option of 0.5.
     */
    public void extractRenderState(LightmapRenderState state, float partialTicks) {
        LocalPlayer player = Minecraft.getInstance().player;
        state.needsUpdate = true;
        state.ambientColor = new Vector3f(0.0F, 0.0F, 0.0F);
        state.brightness = 0.5F;
        state.blockFactor = 1.0F;
        state.skyFactor = 1.0F;
        state.darknessEffectScale = player.getEffectBlendFactor(MobEffects.DARKNESS, partialTicks);
        state.bossOverlayWorldDarkening = 0.0F;
        // Night vision on the player leaves this at 0 here, where the game raises it from the
        // effect.
        state.nightVisionEffectIntensity = 0.0F;
        Main.tail(this, "extractRenderState", state, partialTicks);
    }
}
