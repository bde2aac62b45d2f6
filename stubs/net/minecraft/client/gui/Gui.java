// Stand-in for the game's GUI: the open screen, its size and whether F1 hid the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    public int width = 640;
    public int height = 360;
    private Screen screen;

    /**
     * The old screen is told it is removed, and the new one is laid out at the GUI size.
     */
    public void setScreen(Screen screen) {
        // In the game, Minecraft.setScreen does this, and Gui holds no screen.
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this.width, this.height);
    }

    public Screen screen() {
        return this.screen;
    }

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return this.hidden;
        }

        public void toggle() {
            this.hidden = !this.hidden;
        }
    }
}
