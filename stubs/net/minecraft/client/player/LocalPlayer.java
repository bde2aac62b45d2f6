// Stand-in for the game's player: a position and the effects that the start's `effect` gives.
package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;

public class LocalPlayer {
    /**
     * Each effect the player has, with its blend factor from 0 to 1.
     */
    public final Map<MobEffects, Float> effects = new EnumMap<>(MobEffects.class);
    private final BlockPos position;

    public LocalPlayer(BlockPos position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return this.position;
    }

    public boolean hasEffect(MobEffects effect) {
        return this.effects.containsKey(effect);
    }

    /**
     * Ignores partialTicks and returns the set factor as is; the game's fades over ticks.
     */
    public float getEffectBlendFactor(MobEffects effect, float partialTicks) {
        return this.effects.getOrDefault(effect, 0.0F);
    }
}
