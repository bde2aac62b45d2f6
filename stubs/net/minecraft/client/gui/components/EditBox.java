// Stand-in for the game's text field: typing appends and Backspace deletes the last character,
// while it is editable and focused, up to its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import com.mojang.blaze3d.platform.InputConstants;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(this.value);
    }

    public void setValue(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    public String getValue() {
        return this.value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean charTyped(char character) {
        if (!this.editable || !isFocused() || this.value.length() >= this.maxLength) return false;
        // Any character is appended, control characters included, where the game's EditBox drops
        // characters that chat does not allow.
        this.value += character;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!this.editable || !isFocused() || event.key() != InputConstants.KEY_BACKSPACE || this.value.isEmpty()) return false;
        this.value = this.value.substring(0, this.value.length() - 1);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        graphics.outline(getX(), getY(), getWidth(), getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        // The game blinks this cursor; here it shows on every frame while the box is focused and
        // editable.
        String shown = this.editable && isFocused() ? this.value + "_" : this.value;
        graphics.text(this.font, shown, getX() + 4, getY() + (getHeight() - 8) / 2, this.editable ? 0xFFE0E0E0 : 0xFF707070, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
