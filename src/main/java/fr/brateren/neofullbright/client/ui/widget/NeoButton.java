/*
 * A general push button with three color styles that runs a Runnable on a click or a selection
 * key, but only while it is active. Rendering uses the disabled color when inactive, otherwise the
 * style's hover or resting color. The outline switches to the focus color only when focused, the
 * label is centered vertically, and every color has its alpha scaled by the widget's alpha clamped
 * to 0..1.
 */
package fr.brateren.neofullbright.client.ui.widget;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;

public final class NeoButton extends AbstractWidget {
    private static final int BLUE_DISABLED = 0xFF303747;
    private static final int FOCUS = 0xFFBFDBFE;
    private static final int TEXT = 0xFFFFFFFF;

    private final Runnable onPress;
    private final Style style;

    public NeoButton(
            int x,
            int y,
            int width,
            int height,
            Component message,
            Runnable onPress
    ) {
        // This shorter constructor defaults to the PRIMARY style.
        this(
                x,
                y,
                width,
                height,
                message,
                onPress,
                Style.PRIMARY
        );
    }

    public NeoButton(
            int x,
            int y,
            int width,
            int height,
            Component message,
            Runnable onPress,
            Style style
    ) {
        super(x, y, width, height, Objects.requireNonNull(message, "message"));
        this.onPress = Objects.requireNonNull(onPress, "onPress");
        this.style = Objects.requireNonNull(style, "style");
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The click path checks isActive() itself, so an inactive button does nothing even when a
        // click reaches it.
        if (isActive()) {
            onPress.run();
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // A disabled button or a non-selection key leaves the key unconsumed; otherwise it plays
        // the press sound, runs the action and consumes the key.
        if (!isActive() || !event.isSelection()) {
            return false;
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
        onPress.run();
        return true;
    }

    @Override
    protected void extractWidgetRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // The inactive state overrides hover, so a disabled button looks the same whatever its
        // style and pointer position.
        int background = !active
                ? BLUE_DISABLED
                : isHoveredOrFocused() ? style.hover : style.background;

        graphics.fill(getX(), getY(), getRight(), getBottom(), withAlpha(background, alpha));
        // When the button is not focused, the outline reuses the fill color and blends in, so only
        // focus produces a visibly different border.
        graphics.outline(
                getX(),
                getY(),
                getWidth(),
                getHeight(),
                withAlpha(isFocused() ? FOCUS : background, alpha)
        );
        // The vertical offset centers one text line: with a height of 20 and a line height of 9,
        // it is (20 - 9) / 2 + 1, which with integer division comes to y + 6.
        graphics.centeredText(
                Minecraft.getInstance().font,
                getMessage(),
                getX() + getWidth() / 2,
                getY() + (getHeight() - Minecraft.getInstance().font.lineHeight) / 2 + 1,
                withAlpha(TEXT, alpha)
        );
        handleCursor(graphics);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /**
     * Clamping keeps the multiplier inside 0..1 whatever value the alpha field holds.
     */
    private static int withAlpha(int color, float alpha) {
        return ARGB.multiplyAlpha(color, Math.clamp(alpha, 0.0F, 1.0F));
    }

    public enum Style {
        PRIMARY(0xFF2563EB, 0xFF3B82F6),
        /**
         * SECONDARY's resting fill is the same constant as the disabled fill, so only hover or the
         * focus outline shows that an enabled secondary button differs from a disabled one.
         */
        SECONDARY(BLUE_DISABLED, 0xFF414B60),
        DANGER(0xFFB42338, 0xFFD12F47);

        private final int background;
        private final int hover;

        Style(int background, int hover) {
            this.background = background;
            this.hover = hover;
        }
    }
}
