/*
 * A 20 px slider over 0..1 that labels itself with the value as a rounded whole percentage and
 * passes each applied value to a callback.
 */
package fr.brateren.neofullbright.client.ui.widget;

import java.util.Objects;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class PercentageSlider extends AbstractSliderButton {
    private final DoubleConsumer onChanged;

    public PercentageSlider(int x, int y, int width, double initialValue, DoubleConsumer onChanged) {
        // The starting value is clamped, so 1.5 starts at 1.0; the label is then built from it,
        // and 0.456 shows as 46.
        super(x, y, width, 20, Component.empty(), Math.clamp(initialValue, 0.0D, 1.0D));
        this.onChanged = Objects.requireNonNull(onChanged, "onChanged");
        updateMessage();
    }

    @Override
    protected void updateMessage() {
        setMessage(Component.translatable(
                "neofullbright.custom.brightness_value",
                Math.round(value * 100.0D)
        ));
    }

    @Override
    protected void applyValue() {
        onChanged.accept(value);
    }
}
