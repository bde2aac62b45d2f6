/*
 * Form screen that edits the brightness, accent colour and effect of a light mode, for one of
 * three cases: a new custom mode, an existing custom mode, or a built-in mode. The three static
 * factories pick the case by what they pass to the private constructor, which fills the edited
 * values from the matching source. init lays out a centred panel and wires each widget's callback
 * into the intensity, accent and effect fields. The screen, not its widgets, holds those values,
 * so they survive a rebuild. Save and delete write through the controller, flush, then go back to
 * the parent and ask a dashboard parent to rebuild its cards.
 */
package fr.brateren.neofullbright.client.ui;

import fr.brateren.neofullbright.client.config.NeoConfig;
import fr.brateren.neofullbright.client.light.BrightnessController;
import fr.brateren.neofullbright.client.light.LightMode;
import fr.brateren.neofullbright.client.ui.widget.ColorSwatch;
import fr.brateren.neofullbright.client.ui.widget.EffectButton;
import fr.brateren.neofullbright.client.ui.widget.NeoButton;
import fr.brateren.neofullbright.client.ui.widget.PercentageSlider;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public final class CustomModeScreen extends Screen {
    /**
     * Twelve colours offered as swatches. A swatch shows as selected only when accent equals its
     * entry exactly, so a stored colour outside this list leaves no swatch highlighted.
     */
    private static final int[] ACCENTS = {
        0xFF8B7CF6, 0xFFB56CFF, 0xFF356BFF, 0xFF35A7FF,
        0xFF21C7C7, 0xFF22C55E, 0xFF8BC34A, 0xFFF2C94C,
        0xFFFFB020, 0xFFFF784D, 0xFFFF5D7A, 0xFFBFC8D8
    };
    private static final int BACKGROUND_TOP = 0xFF0D1016;
    private static final int BACKGROUND_BOTTOM = 0xFF171B24;
    private static final int PANEL = 0xFF141923;
    private static final int PANEL_BORDER = 0xFF303747;
    private static final int TEXT = 0xFFF7F9FC;
    private static final int MUTED = 0xFF9BA5B7;

    private final Screen parent;
    private final BrightnessController controller;
    private final @Nullable LightMode builtIn;
    /**
     * Null when creating a mode or editing a built-in one. When set, it adds the delete button and
     * lets save keep the same id.
     */
    private final @Nullable String customId;
    /**
     * Read only on the first init. Later inits take the text already in the name field.
     */
    private final String initialName;

    /**
     * Live edited values: widget callbacks write them, and save and the accent-coloured drawing
     * read them.
     */
    private double intensity;
    private int accent;
    private NeoConfig.Effect effect;
    private EditBox nameField;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    public static CustomModeScreen createCustom(Screen parent, BrightnessController controller) {
        return new CustomModeScreen(parent, controller, null, null);
    }

    public static CustomModeScreen editBuiltIn(Screen parent, BrightnessController controller, LightMode mode) {
        return new CustomModeScreen(parent, controller, mode, null);
    }

    public static CustomModeScreen editCustom(Screen parent, BrightnessController controller, NeoConfig.CustomMode mode) {
        return new CustomModeScreen(parent, controller, null, mode);
    }

    /**
     * If both builtIn and custom were non-null, builtIn would win, but no factory passes both. A
     * built-in mode starts from the controller's current settings and shows its translated label
     * as the name. Creating with neither starts from a freshly built CustomMode's defaults.
     */
    private CustomModeScreen(Screen parent, BrightnessController controller, @Nullable LightMode builtIn, NeoConfig.CustomMode custom) {
        super(Component.translatable(builtIn == null && custom == null
            ? "neofullbright.custom.title"
            : "neofullbright.custom.edit_title"));
        this.parent = parent;
        this.controller = controller;
        this.builtIn = builtIn;
        this.customId = custom == null ? null : custom.getId();
        if (builtIn != null) {
            var settings = controller.settingsFor(builtIn);
            this.initialName = Component.translatable(builtIn.translationKey()).getString();
            this.intensity = settings.getIntensity();
            this.accent = settings.getColor();
            this.effect = settings.getEffect();
        } else if (custom != null) {
            this.initialName = custom.getName();
            this.intensity = custom.getIntensity();
            this.accent = custom.getColor();
            this.effect = custom.getEffect();
        } else {
            NeoConfig.CustomMode defaults = new NeoConfig.CustomMode();
            this.initialName = defaults.getName();
            this.intensity = defaults.getIntensity();
            this.accent = defaults.getColor();
            this.effect = defaults.getEffect();
        }
    }

    @Override
    protected void init() {
        // The panel is capped at 520 by 244 and keeps an 8 px margin on each side. For example, a
        // 400-wide window gives panelWidth 384 and panelX 8.
        panelWidth = Math.min(this.width - 16, 520);
        panelHeight = Math.min(height - 16, 244);
        panelX = (this.width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;
        int left = panelX + 20;
        int right = panelX + panelWidth - 20;
        int contentWidth = right - left;

        // A resize runs init again; the rebuilt field keeps the name typed so far.
        String name = nameField == null ? initialName : nameField.getValue();
        nameField = new EditBox(font, left, panelY + 59, contentWidth, 20,
            Component.translatable("neofullbright.custom.name"));
        nameField.setMaxLength(24);
        nameField.setValue(name);
        // Built-in modes keep their name, since save ignores the name field for them.
        nameField.setEditable(builtIn == null);
        addRenderableWidget(nameField);

        addRenderableWidget(new PercentageSlider(left, panelY + 96, contentWidth, intensity,
            value -> intensity = value));

        int effectGap = 6;
        // Widths are sized for three buttons with two 6 px gaps. The last button in the loop
        // stretches to the right edge to absorb rounding. For example, contentWidth 481 gives 156
        // each, and the third starts at left+324 with width 157.
        int effectWidth = (contentWidth - effectGap * 2) / 3;
        NeoConfig.Effect[] effects = NeoConfig.Effect.values();
        for (int i = 0; i < effects.length; i++) {
            NeoConfig.Effect choice = effects[i];
            int x = left + i * (effectWidth + effectGap);
            int width = i == effects.length - 1 ? right - x : effectWidth;
            addRenderableWidget(new EffectButton(x, panelY + 133, width, choice, () -> effect == choice,
                selected -> effect = selected));
        }

        int swatchSize = 18;
        int swatchGap = 5;
        // Swatches sit 23 px apart from the left edge. All twelve span 12·23−5 = 271 px.
        for (int i = 0; i < ACCENTS.length; i++) {
            int color = ACCENTS[i];
            addRenderableWidget(new ColorSwatch(left + i * (swatchSize + swatchGap), panelY + 172, swatchSize,
                color, () -> accent == color, selected -> accent = selected));
        }

        // The button row sits 29 px above the panel bottom. Cancel (right−166 to right−88) and
        // Save (right−82 to right) are right-aligned with a 6 px gap. Delete sits at the left,
        // only for an existing custom mode.
        int buttonY = panelY + panelHeight - 29;
        if (customId != null) {
            addRenderableWidget(new NeoButton(left, buttonY, 76, 20, Component.translatable("neofullbright.custom.delete"),
                this::delete, NeoButton.Style.DANGER));
        }
        addRenderableWidget(new NeoButton(right - 166, buttonY, 78, 20, Component.translatable("neofullbright.custom.cancel"),
            this::onClose, NeoButton.Style.SECONDARY));
        addRenderableWidget(new NeoButton(right - 82, buttonY, 82, 20, Component.translatable("neofullbright.custom.save"),
            this::save));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, BACKGROUND_TOP, BACKGROUND_BOTTOM);
        // A 3 px strip across the top in the current accent, which changes as soon as a swatch is
        // clicked.
        graphics.fill(0, 0, width, 3, accent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a translucent shadow offset by 3,4, then the panel, its border and a 5 px accent
        // bar on the left. The labels come before super so the widgets draw on top of them.
        graphics.fill(panelX + 3, panelY + 4, panelX + panelWidth + 3, panelY + panelHeight + 4, 0x66000000);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.outline(panelX, panelY, panelWidth, panelHeight, PANEL_BORDER);
        graphics.fill(panelX, panelY, panelX + 5, panelY + panelHeight, accent);

        graphics.text(font, title, panelX + 20, panelY + 13, TEXT, false);
        graphics.text(font, Component.translatable("neofullbright.custom.subtitle"), panelX + 20, panelY + 27, MUTED, false);
        graphics.text(font, Component.translatable("neofullbright.custom.name"), panelX + 20, panelY + 47, MUTED, false);
        graphics.text(font, Component.translatable("neofullbright.custom.brightness"), panelX + 20, panelY + 84, MUTED, false);
        graphics.text(font, Component.translatable("neofullbright.custom.effect"), panelX + 20, panelY + 121, MUTED, false);
        graphics.text(font, Component.translatable("neofullbright.custom.accent"), panelX + 20, panelY + 160, MUTED, false);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A built-in mode stores only its settings. A new custom mode gets its id from
     * CustomMode.create, while an existing one is rebuilt with customId so it takes the old
     * entry's place. flush runs before leaving, so the change is written in either case.
     */
    private void save() {
        if (builtIn != null) {
            controller.saveBuiltInMode(builtIn, new NeoConfig.ModeSettings(intensity, accent, effect));
        } else {
            NeoConfig.CustomMode mode = customId == null
                ? NeoConfig.CustomMode.create(nameField.getValue(), intensity, accent, effect)
                : new NeoConfig.CustomMode(customId, nameField.getValue(), intensity, accent, effect);
            controller.saveCustomMode(mode);
        }
        controller.flush();
        returnToDashboard();
    }

    /**
     * The guard means a screen with no customId just returns without touching the controller.
     */
    private void delete() {
        if (customId != null) {
            controller.deleteCustomMode(customId);
            controller.flush();
        }
        returnToDashboard();
    }

    /**
     * Cancel and escape return without saving, refreshing or flushing, so unsaved edits are
     * dropped.
     */
    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    /**
     * The parent is shown first. refreshModes then rebuilds a dashboard's cards so they reflect
     * the saved or deleted mode.
     */
    private void returnToDashboard() {
        minecraft.gui.setScreen(parent);
        if (parent instanceof NeoFullbrightScreen dashboard) {
            dashboard.refreshModes();
        }
    }
}
