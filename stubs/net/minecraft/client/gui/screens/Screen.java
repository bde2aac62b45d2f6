// Stand-in for the game's screen: lays out its widgets, draws them, and hands a click to the
// widget under it (which takes the focus), a key or typed character to the focused widget, and
// Escape to onClose().
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import com.mojang.blaze3d.platform.InputConstants;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        this.widgets.clear();
        this.focused = null;
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void removed() {
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    /**
     * The topmost active widget under the click takes the focus, plays the click sound and gets
     * the click.
     */
    public boolean mouseClicked(MouseButtonEvent event) {
        for (AbstractWidget widget : this.widgets.reversed()) {
            if (widget.isActive() && widget.isMouseOver(event.x(), event.y())) {
                setFocused(widget);
                widget.playDownSound(this.minecraft.getSoundManager());
                widget.onClick(event, false);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, with no shouldCloseOnEsc check, and Tab and the arrow keys
        // move no focus, unlike the game's Screen.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return this.focused != null && this.focused.keyPressed(event);
    }

    public boolean charTyped(char character) {
        return this.focused != null && this.focused.charTyped(character);
    }

    private void setFocused(AbstractWidget widget) {
        if (this.focused != null) this.focused.setFocused(false);
        this.focused = widget;
        if (widget != null) widget.setFocused(true);
    }
}
