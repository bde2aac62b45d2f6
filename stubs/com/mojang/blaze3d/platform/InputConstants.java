// Stand-in for the game's key codes that the mod and the start name.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_M = 77;
    public static final int KEY_N = 78;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_F1 = 290;

    private InputConstants() {
    }

    /**
     * The code of KEY_NAME, for a name such as N or ESCAPE.
     */
    public static int getKey(String name) throws ReflectiveOperationException {
        // This returns an int, unlike the game's getKey, which returns a Key.
        return InputConstants.class.getField("KEY_" + name.toUpperCase()).getInt(null);
    }
}
