/*
 * Builds the dashboard from the window size. init picks a column count, takes the current page of
 * controller.availableModes(), and adds one ModeCard per visible mode plus custom, paging and
 * close buttons. Cards select modes through the controller or open CustomModeScreen. That screen
 * calls refreshModes afterwards, which reruns init. Drawing uses layout fields computed in init,
 * such as the card rows and the hint position, and changes are flushed on close and on removal.
 */
package fr.brateren.neofullbright.client.ui;

import fr.brateren.neofullbright.client.NeoFullbrightClient;
import fr.brateren.neofullbright.client.config.NeoConfig;
import fr.brateren.neofullbright.client.light.BrightnessController;
import fr.brateren.neofullbright.client.light.LightMode;
import fr.brateren.neofullbright.client.light.ModeDisplay;
import fr.brateren.neofullbright.client.ui.widget.ModeCard;
import fr.brateren.neofullbright.client.ui.widget.NeoButton;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Dashboard listing the available light modes as paged cards, with the
 * current mode shown in the header.
 */
public final class NeoFullbrightScreen extends Screen {
    /**
     * A 96×96 texture, drawn scaled down to 40×40 in the header.
     */
    private static final Identifier LOGO = NeoFullbrightClient.id("icon.png");

    private static final int BACKGROUND_TOP = 0xFF0D1016;
    private static final int BACKGROUND_BOTTOM = 0xFF171B24;
    private static final int PANEL = 0xFF141923;
    private static final int PANEL_BORDER = 0xFF303747;
    private static final int SEPARATOR = 0xFF2A3140;
    private static final int INFO = 0xFF1A202C;

    private static final int PURPLE = 0xFF9B7CF6;
    private static final int TEXT = 0xFFF7F9FC;
    private static final int MUTED = 0xFF9BA5B7;

    private final @Nullable Screen parent;
    private final BrightnessController controller;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Layout results from init that extractRenderState reads to place the hint box.
     */
    private int cardsY;
    private int rows;
    private int cardHeight;
    private int hintY;
    private boolean showHint;
    /**
     * Kept across rebuilds: init clamps it instead of resetting it. totalPages stays at least 1,
     * so floorMod in changePage never divides by zero.
     */
    private int page;
    private int totalPages = 1;

    public NeoFullbrightScreen(@Nullable Screen parent, BrightnessController controller) {
        super(Component.translatable("neofullbright.ui.title"));
        this.parent = parent;
        this.controller = controller;
    }

    @Override
    protected void init() {
        panelWidth = Math.min(this.width - 16, 680);
        // A wide panel (at least 520) gets 4 columns and a maximum height of 264. Narrower panels
        // get 3 columns from 400 upward, else 2, and may grow to 328 tall.
        boolean wide = panelWidth >= 520;
        panelHeight = Math.min(height - 16, wide ? 264 : 328);
        panelX = (this.width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;

        int left = panelX + 16;
        int right = panelX + panelWidth - 16;
        int contentWidth = right - left;
        int columns = wide ? 4 : panelWidth >= 400 ? 3 : 2;
        int gap = 8;
        // Short panels get compact cards. For example, a wide panel at its 264 cap is below 270,
        // so cards are 52 high.
        cardHeight = panelHeight < 270 ? 52 : 70;
        int cardWidth = (contentWidth - gap * (columns - 1)) / columns;
        cardsY = panelY + 82;

        List<ModeDisplay> modes = controller.availableModes();
        int pageSize = columns * 2;
        // A page holds two rows, and the page count rounds up. For example, 9 modes in 4 columns
        // gives pageSize 8 and 2 pages, and page 1 starts at index 8 with 1 visible card in 1 row.
        // An empty list still yields 1 page and 1 row.
        totalPages = Math.max(1, (modes.size() + pageSize - 1) / pageSize);
        // Keeps page valid when the list shrinks, such as after deleting the only mode on the last
        // page.
        page = Math.clamp(page, 0, totalPages - 1);
        int start = page * pageSize;
        int visibleCount = Math.min(pageSize, modes.size() - start);
        rows = Math.max(1, (visibleCount + columns - 1) / columns);

        for (int i = 0; i < visibleCount; i++) {
            ModeDisplay mode = modes.get(start + i);
            // Cards fill row by row, and the last column stretches to the right edge to absorb
            // rounding.
            int column = i % columns;
            int row = i / columns;
            int x = left + column * (cardWidth + gap);
            int width = column == columns - 1 ? right - x : cardWidth;
            // Selection state is asked from the controller on every query. Clicking selects the
            // mode, and the edit action opens the editor.
            addRenderableWidget(new ModeCard(x, cardsY + row * (cardHeight + gap), width, cardHeight,
                mode,
                () -> controller.isModeSelected(mode.id()),
                controller::selectMode,
                () -> editMode(mode)));
        }

        addRenderableWidget(new NeoButton(right - 82, panelY + 62, 82, 16,
            Component.translatable("neofullbright.ui.custom_button"),
            () -> minecraft.gui.setScreen(CustomModeScreen.createCustom(this, controller)),
            NeoButton.Style.SECONDARY));

        // Paging arrows appear only with more than one page, placed left of the custom button.
        if (totalPages > 1) {
            addRenderableWidget(new NeoButton(right - 126, panelY + 62, 18, 16, Component.literal("<"),
                () -> changePage(-1), NeoButton.Style.SECONDARY));
            addRenderableWidget(new NeoButton(right - 104, panelY + 62, 18, 16, Component.literal(">"),
                () -> changePage(1), NeoButton.Style.SECONDARY));
        }

        // The hint box (38 px) shows only if it fits 5 px above the close button. For example,
        // with 2 rows of 70 the cards end at panelY+230 and hintY is panelY+242, so the hint needs
        // panelHeight of at least 319.
        int cardsBottom = cardsY + rows * cardHeight + (rows - 1) * gap;
        hintY = cardsBottom + 12;
        int buttonY = panelY + panelHeight - 34;
        showHint = hintY + 38 <= buttonY - 5;
        addRenderableWidget(new NeoButton(right - 96, buttonY, 96, 24,
            Component.translatable("neofullbright.ui.close"),
            this::onClose));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, BACKGROUND_TOP, BACKGROUND_BOTTOM);

        // Each LightMode gets a quarter of the screen width in the top strip, and the last one
        // runs to the right edge. The minimum of 1 keeps segments non-empty on a tiny width.
        int quarter = Math.max(1, width / 4);
        LightMode[] modes = LightMode.values();
        for (int i = 0; i < modes.length; i++) {
            int x0 = i * quarter;
            int x1 = i == modes.length - 1 ? width : (i + 1) * quarter;
            graphics.fill(x0, 0, x1, 3, modes[i].color());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(panelX + 3, panelY + 4, panelX + panelWidth + 3, panelY + panelHeight + 4, 0x66000000);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.outline(panelX, panelY, panelWidth, panelHeight, PANEL_BORDER);

        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO,
            panelX + 16, panelY + 12, 0.0F, 0.0F, 40, 40, 96, 96, 96, 96);
        graphics.text(font, title, panelX + 66, panelY + 16, TEXT, false);
        graphics.text(font, Component.translatable("neofullbright.ui.subtitle"), panelX + 66, panelY + 31, MUTED, false);

        ModeDisplay mode = controller.currentMode();
        Component modeName = mode.name();
        // The badge is sized to the mode name plus room for the colour square and padding, and is
        // right-aligned 16 px inside the panel.
        int statusWidth = font.width(modeName) + 28;
        int statusX = panelX + panelWidth - statusWidth - 16;
        graphics.fill(statusX, panelY + 18, statusX + statusWidth, panelY + 43, INFO);
        graphics.outline(statusX, panelY + 18, statusWidth, 25, mode.color());
        graphics.fill(statusX + 8, panelY + 26, statusX + 16, panelY + 34, mode.color());
        graphics.text(font, modeName, statusX + 21, panelY + 26, TEXT, false);

        graphics.fill(panelX + 16, panelY + 58, panelX + panelWidth - 16, panelY + 59, SEPARATOR);
        graphics.text(font, Component.translatable("neofullbright.ui.mode"), panelX + 16, panelY + 63, MUTED, false);

        if (showHint) {
            int left = panelX + 16;
            int right = panelX + panelWidth - 16;
            graphics.fill(left, hintY, right, hintY + 38, INFO);
            graphics.fill(left + 8, hintY + 7, left + 32, hintY + 31, PURPLE);
            graphics.centeredText(font, "N", left + 20, hintY + 15, TEXT);
            graphics.text(font, Component.translatable("neofullbright.ui.mode_hint"),
                left + 42, hintY + 9, TEXT, false);
            // The second hint line shows a note when there are no custom modes, otherwise their
            // count.
            int customCount = controller.config().getCustomModes().size();
            Component secondaryHint = customCount == 0
                ? Component.translatable("neofullbright.ui.darkness_note")
                : Component.translatable("neofullbright.ui.custom_count", customCount);
            graphics.text(font, secondaryHint, left + 42, hintY + 22, MUTED, false);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void removed() {
        controller.flush();
    }

    @Override
    public void onClose() {
        controller.flush();
        minecraft.gui.setScreen(parent);
    }

    private void changePage(int direction) {
        // Wraps in both directions. For example, going back from page 0 of 3 gives floorMod(−1, 3)
        // = 2.
        page = Math.floorMod(page + direction, totalPages);
        rebuildWidgets();
    }

    /**
     * Non-editable modes are ignored. A custom mode is looked up by id in the config, and nothing
     * opens if it is missing. A built-in mode is matched by id against LightMode values.
     */
    private void editMode(ModeDisplay mode) {
        if (!mode.editable()) {
            return;
        }
        if (mode.custom()) {
            NeoConfig.CustomMode custom = controller.config().findCustomMode(mode.id());
            if (custom != null) {
                minecraft.gui.setScreen(CustomModeScreen.editCustom(this, controller, custom));
            }
            return;
        }
        for (LightMode builtIn : LightMode.values()) {
            if (builtIn.id().equals(mode.id())) {
                minecraft.gui.setScreen(CustomModeScreen.editBuiltIn(this, controller, builtIn));
                return;
            }
        }
    }

    /**
     * Called by CustomModeScreen after save or delete. Rebuilding reruns init, which reloads the
     * mode list and reclamps the page.
     */
    void refreshModes() {
        rebuildWidgets();
    }
}
