/*
 * End-to-end tests. Each one builds a Main over a fresh temporary game folder and feeds it text
 * commands: key presses, ticks, clicks at GUI coordinates, typing, resizes, light levels and
 * effects. It then checks the controller's mode, the open screen, the saved JSON, or fields
 * printed by the lightmap command. The click constants are fixed points on the dashboard and
 * editor layout, so any layout change must move them. Screenshots are read pixel by pixel to tell
 * whether the HUD badge is drawn.
 */
package fr.brateren.neofullbright.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brateren.neofullbright.client.config.NeoConfig;
import fr.brateren.neofullbright.client.light.LightMode;
import fr.brateren.neofullbright.client.ui.CustomModeScreen;
import fr.brateren.neofullbright.client.ui.NeoFullbrightScreen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the mod through the stand-in start, at its default GUI size of 640 × 360.
 */
class NeoFullbrightStartTest {
    // Dashboard: the Fullbright card, the first card's place, the Vanilla card's pencil, the
    // custom button, the next page arrow and the fifth card's pencil.
    private static final String FULLBRIGHT_CARD = "click 480 140";
    private static final String FIRST_CARD = "click 30 140";
    private static final String VANILLA_PENCIL = "click 310 178";
    private static final String CUSTOM_BUTTON = "click 570 118";
    private static final String NEXT_PAGE = "click 520 118";
    private static final String FIFTH_PENCIL = "click 160 238";
    // Editor: the name field, the slider at 50%, the Night vision effect, Delete and Save.
    private static final String NAME = "click 300 127";
    private static final String HALF = "click 320 164";
    private static final String NIGHT_VISION_EFFECT = "click 320 200";
    private static final String DELETE = "click 100 284";
    private static final String SAVE = "click 520 284";

    @TempDir
    Path gameDir;
    /**
     * Collects everything the game prints, so lightmap() can read values back.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main game;

    /**
     * Each call builds a new Main over the same gameDir, so a second start in one test reloads
     * what the first one saved, as a restart would.
     */
    private void start(String... commands) throws Exception {
        this.game = new Main(new String[] {"--gameDir", this.gameDir.toString()}, new PrintStream(this.out, true));
        run(commands);
    }

    private void run(String... commands) throws Exception {
        for (String command : commands) this.game.command(command);
    }

    /**
     * Must run before start, because the config is read when the client initialises.
     */
    private void writeConfig(String json) throws Exception {
        Files.createDirectories(this.gameDir.resolve("config"));
        Files.writeString(this.gameDir.resolve("config/neofullbright.json"), json);
    }

    private String configFile() throws Exception {
        return Files.readString(this.gameDir.resolve("config/neofullbright.json"));
    }

    private Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    private NeoConfig config() {
        return NeoFullbrightClient.controller().config();
    }

    /**
     * One field of the lightmap that the `lightmap` command prints.
     */
    private float lightmap(String field) throws Exception {
        // Reset first, so the regex sees only this call's output and not an earlier print of the
        // same field.
        this.out.reset();
        run("lightmap");
        // Takes the first match of digits and dots: "blockFactor=1.4" gives 1.4F.
        Matcher matcher = Pattern.compile(field + "=([0-9.]+)").matcher(this.out.toString());
        assertTrue(matcher.find(), this.out::toString);
        return Float.parseFloat(matcher.group(1));
    }

    private static boolean badgeShown(BufferedImage image) {
        // Screenshots are at twice the GUI scale, so GUI point (625, 20), 15 in from the right
        // edge, is pixel (1250, 40). That pixel is compared with pixel (0, 200), and any
        // difference counts as the badge.
        return image.getRGB(2 * (640 - 15), 2 * 20) != image.getRGB(0, 200);
    }

    @Test
    void cycleKeyShowsABadgeThatFadesOutAndIsNotDrawnOverAScreen() throws Exception {
        // From off, the first N selects vanilla and the badge is drawn.
        start("key N", "tick 20");
        assertEquals("vanilla", NeoFullbrightClient.controller().currentMode().id());
        assertTrue(badgeShown(this.game.screenshot()));
        // After 65 ticks in all, past the default 60-tick HUD duration, the badge is gone.
        run("tick 45");
        assertFalse(badgeShown(this.game.screenshot()));

        // M opens the dashboard. The HUD elements are then drawn by hand onto a blank 1280 × 720
        // image, and the badge pixel must stay 0, fully transparent, while a screen is open.
        run("key N", "tick 1", "key M", "tick 1");
        assertInstanceOf(NeoFullbrightScreen.class, screen());
        BufferedImage hud = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(hud, 640);
        HudElementRegistry.ELEMENTS.values().forEach(element -> element.extractRenderState(graphics, 1.0F));
        assertEquals(0, hud.getRGB(2 * (640 - 15), 2 * 20));
    }

    @Test
    void dashboardTurnsPagesAndAClickOnACardSelectsItsMode() throws Exception {
        // %<d reuses the previous argument, so formatted(3) gives id c3 and name C3.
        String mode = "{\"id\": \"c%d\", \"name\": \"C%<d\", \"intensity\": 0.5, \"color\": -1, \"effect\": \"VANILLA\"}";
        writeConfig("{\"customModes\": [" + String.join(",", mode.formatted(1), mode.formatted(2), mode.formatted(3),
                mode.formatted(4), mode.formatted(5)) + "]}");
        start("key M", "tick 1", FULLBRIGHT_CARD);
        assertEquals("fullbright", NeoFullbrightClient.controller().currentMode().id());
        // Relies on c5 being the first card of the second page, so a change to how many cards fit
        // on a page breaks this.
        run(NEXT_PAGE, FIRST_CARD);
        assertEquals("c5", NeoFullbrightClient.controller().currentMode().id());
    }

    @Test
    void editorSavesABuiltInModesSettings() throws Exception {
        // Opens the vanilla card's editor, moves the slider to half, picks the night vision effect
        // and saves, which returns to the dashboard.
        start("key M", "tick 1", VANILLA_PENCIL, HALF, NIGHT_VISION_EFFECT, SAVE);
        assertInstanceOf(NeoFullbrightScreen.class, screen());
        NeoConfig.ModeSettings settings = NeoFullbrightClient.controller().settingsFor(LightMode.VANILLA);
        assertEquals(0.5D, settings.getIntensity(), 1e-9);
        assertEquals(NeoConfig.Effect.NIGHT_VISION, settings.getEffect());
        // The mod starts off, so this shows that saving a built-in's settings also selects that
        // mode.
        assertEquals("vanilla", NeoFullbrightClient.controller().currentMode().id());
        // VANILLA's settings are stored under Profile NATURAL, which is why the file must contain
        // that key.
        assertTrue(configFile().contains("\"NATURAL\""));
    }

    @Test
    void editorCreatesEditsAndDeletesACustomModeThatOutlivesARestart() throws Exception {
        start("key M", "tick 1", CUSTOM_BUTTON);
        assertInstanceOf(CustomModeScreen.class, screen());
        run(NAME);
        // One backspace per character of the default name "Custom mode" empties the field.
        for (int i = 0; i < "Custom mode".length(); i++) run("key BACKSPACE");
        // The 29-character name is kept to its first 24, "Cave of the thirty chara". The resize
        // round trip must not lose the name or the slider value, since both are checked after
        // SAVE.
        run("type Cave of the thirty characters", HALF, "resize 800 450", "resize 640 360", SAVE);
        assertEquals("Cave of the thirty chara", NeoFullbrightClient.controller().currentMode().name().getString());
        assertTrue(configFile().contains("Cave of the thirty chara"));

        // The second start reloads the saved file. One backspace and "!" turn the name into "Cave
        // of the thirty char!", which is still 24 characters.
        start("key M", "tick 1", FIFTH_PENCIL, NAME, "key BACKSPACE", "type !", SAVE);
        // Still one mode: saving an existing mode replaces it by id rather than adding a copy.
        assertEquals(1, config().getCustomModes().size());
        NeoConfig.CustomMode mode = config().getActiveCustomMode();
        assertEquals("Cave of the thirty char!", mode.getName());
        assertEquals(0.5D, mode.getIntensity(), 1e-9);

        // No tick runs after DELETE, so the file check expects the removal to be written at once.
        run(FIFTH_PENCIL, DELETE);
        assertTrue(config().getCustomModes().isEmpty());
        assertTrue(!config().isEnabled() && !configFile().contains("Cave"));
    }

    @Test
    void fullbrightRaisesTheLightmapToItsTargetsAndDarknessOrBlindnessLowersIt() throws Exception {
        // Only the lightmap command runs first, so vanillaBlock is the blockFactor before the mod
        // changes anything.
        start("lightmap");
        float vanillaBlock = lightmap("blockFactor");
        // Three N presses step through vanilla and night vision to fullbright, and 80 ticks let
        // the transition finish before the targets are read.
        run("key N", "tick 1", "key N", "tick 1", "key N", "tick 80");
        assertEquals(1.0F, lightmap("ambientColor"), 1e-6F);
        assertEquals(1.0F, lightmap("brightness"), 1e-6F);
        assertEquals(1.4F, lightmap("blockFactor"), 1e-6F);
        assertTrue(lightmap("blockFactor") > vanillaBlock);

        // respectDarkness defaults to true, which is why these effects lower the result.
        run("effect darkness 0.5");
        assertEquals(0.5F, lightmap("ambientColor"), 1e-6F);
        run("effect blindness");
        assertEquals(0.1F, lightmap("ambientColor"), 1e-6F);
    }

    @Test
    void nightVisionRaisesTheNightVisionIntensityAndLeavesTheColours() throws Exception {
        // Two presses reach night vision, which raises only nightVisionEffectIntensity and leaves
        // ambientColor and brightness as read here.
        start("key N", "tick 1", "key N", "tick 80");
        assertEquals(1.0F, lightmap("nightVisionEffectIntensity"), 1e-6F);
        assertEquals(0.0F, lightmap("ambientColor"), 1e-6F);
        assertEquals(0.5F, lightmap("brightness"), 1e-6F);
    }

    @Test
    void adaptiveExposureGivesLessStrengthInTheLightThanInTheDark() throws Exception {
        // Fields missing from the JSON keep their defaults, because Gson starts from NeoConfig's
        // no-argument constructor.
        writeConfig("{\"enabled\": true, \"profile\": \"FULLBRIGHT\", \"intensity\": 1.0, \"adaptive\": true}");
        // 200 ticks at each light level let adaptive exposure settle before the values are
        // compared.
        start("light 15", "tick 200");
        float lit = lightmap("ambientColor");
        run("light 0", "tick 200");
        float dark = lightmap("ambientColor");
        assertTrue(lit < dark / 2, lit + " against " + dark);
    }
}
