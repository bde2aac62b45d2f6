// Stand-in for the game's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int multiplyAlpha(int color, float factor) {
        int alpha = Math.round((color >>> 24) * factor);
        return alpha << 24 | color & 0x00FFFFFF;
    }
}
