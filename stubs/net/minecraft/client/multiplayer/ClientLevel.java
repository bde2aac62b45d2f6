// Stand-in for the game's level: one light level everywhere, which the start's `light` sets.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;

public class ClientLevel {
    public int light = 15;

    /**
     * Ignores pos; the game reads the light at it.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return this.light;
    }
}
