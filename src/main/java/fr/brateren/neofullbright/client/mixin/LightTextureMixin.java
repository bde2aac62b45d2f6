/*
 * Injects at TAIL, just before extractRenderState's final return, and hands the already filled
 * LightmapRenderState and the partial tick to the shared controller, which may overwrite its
 * fields. It needs NeoFullbrightClient to have started first, because controller() is null before
 * then.
 */
package fr.brateren.neofullbright.client.mixin;

import fr.brateren.neofullbright.client.NeoFullbrightClient;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brightens each frame's lightmap once the game has filled in its vanilla values.
 */
@Mixin(LightTexture.class)
public class LightTextureMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void neofullbright$applyBrightness(LightmapRenderState state, float partialTicks, CallbackInfo ci) {
        NeoFullbrightClient.controller().applyToLightmap(state, partialTicks);
    }
}
