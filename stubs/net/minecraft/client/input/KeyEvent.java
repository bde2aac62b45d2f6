// Stand-in for the game's key event.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key) {
    public boolean isSelection() {
        // Keypad Enter is not a selection here, unlike the game.
        return this.key == InputConstants.KEY_ENTER || this.key == InputConstants.KEY_SPACE;
    }
}
