// Stand-in for the game's slider: a click sets the value from 0 to 1 by where it lands.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Arrow keys and dragging leave the value as it is in this stub, unlike the game's slider, which
 * both can move.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    /**
     * The 8 px handle's centre follows the click, so the track runs from x + 4 to the right - 4.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double previous = this.value;
        this.value = Mth.clamp((event.x() - (getX() + 4)) / (getWidth() - 8), 0.0D, 1.0D);
        if (previous != this.value) applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF2B3342);
        int handle = getX() + (int) (this.value * (getWidth() - 8));
        graphics.fill(handle, getY(), handle + 8, getBottom(), isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFBFC8D8);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
