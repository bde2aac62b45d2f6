// Stand-in for the game's mob effects that the mod names.
package net.minecraft.world.effect;

public enum MobEffects {
    /**
     * Plain enum constants in this stub, unlike the game, where these are registered effect
     * holders.
     */
    DARKNESS,
    BLINDNESS
}
