/*
 * A 20 px tall button that stands for one NeoConfig.Effect constant, takes its label from a
 * translation key built from that constant's name, and hands the constant to a callback on a click
 * or a selection key. Whether it is drawn as active comes from a supplier that is queried every
 * frame. The owner therefore decides which effect looks selected, and the button keeps no state
 * beyond its constant and its two callbacks.
 */
package fr.brateren.neofullbright.client.ui.widget;

import fr.brateren.neofullbright.client.config.NeoConfig;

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

public final class EffectButton extends AbstractWidget {
    private final NeoConfig.Effect effect;
    private final BooleanSupplier selected;
    private final Consumer<NeoConfig.Effect> onSelected;

    public EffectButton(
            int x,
            int y,
            int width,
            NeoConfig.Effect effect,
            BooleanSupplier selected,
            Consumer<NeoConfig.Effect> onSelected
    ) {
        // The key lowercases the enum name, so a constant named FOO_BAR reads
        // neofullbright.effect.foo_bar. Because effect is dereferenced here, a null effect throws
        // NullPointerException before the null checks below run.
        super(
                x,
                y,
                width,
                20,
                Component.translatable("neofullbright.effect." + effect.name().toLowerCase())
        );
        this.effect = effect;
        this.selected = Objects.requireNonNull(selected, "selected");
        this.onSelected = Objects.requireNonNull(onSelected, "onSelected");
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onSelected.accept(effect);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Non-selection keys are left unconsumed; a selection key plays the press sound and
        // reports the effect just as a click does.
        if (!event.isSelection()) {
            return false;
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
        onSelected.accept(effect);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        boolean active = selected.getAsBoolean();
        // The active look overrides hover and focus, and the border has only two states, active
        // and not active.
        int background = active ? 0xFF2563EB : isHoveredOrFocused() ? 0xFF414B60 : 0xFF2B3342;
        int border = active ? 0xFF60A5FA : 0xFF465064;
        graphics.fill(getX(), getY(), getRight(), getBottom(), background);
        graphics.outline(getX(), getY(), getWidth(), getHeight(), border);
        // The label is centered on the button's horizontal midpoint at a fixed 6 px from the top,
        // which suits the fixed 20 px height set in the constructor.
        graphics.centeredText(
                Minecraft.getInstance().font,
                getMessage(),
                getX() + getWidth() / 2,
                getY() + 6,
                0xFFFFFFFF
        );
        handleCursor(graphics);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
