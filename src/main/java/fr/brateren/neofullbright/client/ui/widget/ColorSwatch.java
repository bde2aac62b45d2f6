/*
 * A square color chip that reports its fixed color to a callback when clicked or when a selection
 * key is pressed while it has focus. The chip stores no selection state of its own: it asks the
 * owner's supplier on every render whether it is selected, so its border follows whatever the
 * owner records in the callback.
 */
package fr.brateren.neofullbright.client.ui.widget;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class ColorSwatch extends AbstractWidget {
    private final int color;
    private final BooleanSupplier selected;
    private final IntConsumer onSelected;

    public ColorSwatch(
            int x,
            int y,
            int size,
            int color,
            BooleanSupplier selected,
            IntConsumer onSelected
    ) {
        // Width and height both come from size, so the chip is always square; every chip gets the
        // same narration key whatever its color.
        super(x, y, size, size, Component.translatable("neofullbright.custom.accent_narration"));
        this.color = color;
        // Null callbacks fail here at construction rather than on the first click or frame.
        this.selected = Objects.requireNonNull(selected, "selected");
        this.onSelected = Objects.requireNonNull(onSelected, "onSelected");
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onSelected.accept(color);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Other keys return false so the screen can offer them to other handlers; a selection key
        // plays the press sound itself, reports the color and returns true to consume the key.
        if (!event.isSelection()) {
            return false;
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
        onSelected.accept(color);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // Selection wins over hover and focus, so a selected chip keeps its selected border while
        // the pointer is on it.
        int border = selected.getAsBoolean()
                ? 0xFFFFFFFF
                : isHoveredOrFocused() ? 0xFFBFC8D8 : 0xFF424B5E;
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF171C26);
        graphics.outline(getX(), getY(), getWidth(), getHeight(), border);
        // The color fill is inset 4 px on every side inside the framed background, so a 20 px chip
        // shows a 12 by 12 color square; at a size of 8 or less the inset rectangle has no area.
        graphics.fill(getX() + 4, getY() + 4, getRight() - 4, getBottom() - 4, color);
        handleCursor(graphics);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
