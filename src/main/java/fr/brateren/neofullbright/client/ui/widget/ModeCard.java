/*
 * A card that shows one ModeDisplay: an accent strip and square, a clipped title, a word-wrapped
 * description, and, for editable modes, an edit glyph in the bottom-right corner. A click selects
 * the mode through a callback, but a click in the bottom-right corner of an editable card runs the
 * edit callback instead. The keyboard path only ever selects. The selected look is read from a
 * supplier each frame, and the mode's color tints the strip, the square, the selected outline and
 * the selected marker.
 */
package fr.brateren.neofullbright.client.ui.widget;

import fr.brateren.neofullbright.client.light.ModeDisplay;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;

public final class ModeCard extends AbstractWidget {
    private static final int BACKGROUND = 0xFF1A1F2A;
    private static final int BACKGROUND_HOVER = 0xFF222936;
    private static final int BORDER = 0xFF343B4B;
    private static final int TEXT = 0xFFF7F9FC;
    private static final int MUTED = 0xFF9BA5B7;

    private final ModeDisplay mode;
    private final BooleanSupplier selected;
    private final Consumer<ModeDisplay> onSelected;
    private final Runnable onEdit;

    public ModeCard(
            int x,
            int y,
            int width,
            int height,
            ModeDisplay mode,
            BooleanSupplier selected,
            Consumer<ModeDisplay> onSelected,
            Runnable onEdit
    ) {
        // mode.name() runs before the null check on the next line, so a null mode throws here; the
        // returned Component becomes both label and narration.
        super(x, y, width, height, mode.name());
        this.mode = Objects.requireNonNull(mode, "mode");
        this.selected = Objects.requireNonNull(selected, "selected");
        this.onSelected = Objects.requireNonNull(onSelected, "onSelected");
        this.onEdit = Objects.requireNonNull(onEdit, "onEdit");
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The edit zone is the last 23 px across and the last 21 px down, and it exists only for
        // editable modes. For a card whose right edge is 200 and bottom is 60, a click at (180,
        // 42) edits, while a click at (176, 42) selects because 176 is below 177. The zone covers
        // the glyph drawn at right minus 14 and bottom minus 15.
        if (mode.editable() && event.x() >= getRight() - 23 && event.y() >= getBottom() - 21) {
            onEdit.run();
            return;
        }
        onSelected.accept(mode);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Unlike onClick, this path checks isActive() itself and never reaches the edit callback.
        if (!isActive() || !event.isSelection()) {
            return false;
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
        onSelected.accept(mode);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        boolean isSelected = selected.getAsBoolean();
        int accent = mode.color();
        int background = isHoveredOrFocused() ? BACKGROUND_HOVER : BACKGROUND;

        graphics.fill(getX(), getY(), getRight(), getBottom(), background);
        // The selected tint is inset 1 px and uses the accent with its alpha scaled by 0.13, so
        // the outline drawn next stays visible on top.
        if (isSelected) {
            graphics.fill(
                    getX() + 1,
                    getY() + 1,
                    getRight() - 1,
                    getBottom() - 1,
                    ARGB.multiplyAlpha(accent, 0.13F)
            );
        }
        graphics.outline(getX(), getY(), getWidth(), getHeight(), isSelected ? accent : BORDER);
        graphics.fill(getX(), getY(), getX() + 4, getBottom(), accent);
        graphics.fill(getX() + 13, getY() + 13, getX() + 23, getY() + 23, accent);

        int textX = getX() + 31;
        int titleRight = getRight() - 7;
        // The scissor clips the title to the space between textX and 7 px short of the right edge,
        // so a long name is cut off rather than running past the card.
        graphics.enableScissor(textX, getY() + 7, titleRight, getY() + 24);
        graphics.text(Minecraft.getInstance().font, getMessage(), textX, getY() + 10, TEXT, false);
        graphics.disableScissor();

        int descriptionX = getX() + 13;
        // Editable cards leave 20 px on the right for the glyph instead of 7. The Math.max floor
        // keeps the wrap width at 20 on very narrow cards: at width 30 an editable card gives a
        // width of 10 minus 13, which is -3, so the text wraps at 20 and the scissor clips it.
        int descriptionRight = getRight() - (mode.editable() ? 20 : 7);
        graphics.enableScissor(descriptionX, getY() + 25, descriptionRight, getBottom() - 5);
        graphics.textWithWordWrap(
                Minecraft.getInstance().font,
                mode.description(),
                descriptionX,
                getY() + 28,
                Math.max(20, descriptionRight - descriptionX),
                MUTED,
                false
        );
        graphics.disableScissor();

        if (mode.editable()) {
            graphics.text(Minecraft.getInstance().font, Component.literal("✎"), getRight() - 14, getBottom() - 15, MUTED, false);
        }
        // A 5 by 5 selected marker sits just below and to the left of the glyph's position.
        if (isSelected) {
            graphics.fill(getRight() - 13, getBottom() - 10, getRight() - 8, getBottom() - 5, accent);
        }
        handleCursor(graphics);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
