package fr.brateren.neofullbright.client.hud;

import fr.brateren.neofullbright.client.light.BrightnessController;
import fr.brateren.neofullbright.client.light.ModeDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

public final class NeoStatusHud {

    private static final int TEXT = 0xFFF4F8FF;

    private NeoStatusHud() {
    }

    /**
     * Draws only while the HUD option is on, the countdown is running, the game HUD is visible and
     * no screen is open.
     */
    public static void extract(GuiGraphicsExtractor graphics, BrightnessController controller) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!controller.config().isShowHud()
                || controller.hudTicks() <= 0
                || minecraft.gui.hud.isHidden()
                || minecraft.gui.screen() != null) {
            return;
        }

        // Kept at least 1 so a zero or negative duration still gives a usable fade window.
        int duration = Math.max(1, controller.config().getHudDurationTicks());
        // hudTicks counts down, so the badge fades out over its last 12 ticks.
        float opacity = Mth.clamp(controller.hudTicks() / 12.0F, 0.0F, 1.0F);
        // During the first 8 ticks it fades in instead, from a 0.15 floor; with duration 60 and
        // hudTicks 56, opacity is 0.5.
        if (controller.hudTicks() > duration - 8) opacity = Mth.clamp((duration - controller.hudTicks()) / 8.0F, 0.15F, 1.0F);

        ModeDisplay mode = controller.currentMode();
        String status = mode.name().getString();
        int textWidth = minecraft.font.width(status);
        // 31 covers the 9 px left margin, the 8 px swatch, the 6 px gap before the text and 8 px
        // of right padding.
        int width = textWidth + 31;
        int x = graphics.guiWidth() - width - 12;
        int y = 12;

        // Alpha peaks at 220 rather than 255, so the dark backing never becomes fully opaque.
        int bg = (int) (220 * opacity) << 24 | 0x0B1020;
        graphics.fill(x, y, x + width, y + 25, bg);
        graphics.outline(x, y, width, 25, withAlpha(mode.color(), opacity * 0.85F));
        graphics.fill(x + 9, y + 8, x + 17, y + 16, withAlpha(mode.color(), opacity));
        graphics.text(minecraft.font, status, x + 23, y + 8, withAlpha(TEXT, opacity), false);
    }

    private static int withAlpha(int color, float opacity) {
        int alpha = (int) (Mth.clamp(opacity, 0.0F, 1.0F) * 255.0F);
        // Any alpha already in the colour is replaced by the computed one.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
