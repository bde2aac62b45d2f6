/*
 * Unit tests that drive a BrightnessController directly, with no screens. Before each test
 * FabricLoader is pointed at a fresh temporary folder and a config is loaded from it. Each test
 * then calls controller methods and ticks with a bare Minecraft. The timing tests count ticks
 * exactly, so they fix both the save delay and the per-tick transition rate.
 */
package fr.brateren.neofullbright.client.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brateren.neofullbright.client.config.ConfigManager;
import fr.brateren.neofullbright.client.config.NeoConfig;
import fr.brateren.neofullbright.client.config.NeoConfig.CustomMode;
import fr.brateren.neofullbright.client.config.NeoConfig.Effect;
import fr.brateren.neofullbright.client.config.NeoConfig.ModeSettings;
import fr.brateren.neofullbright.client.config.NeoConfig.Profile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrightnessControllerTest {
    @TempDir
    Path gameDir;
    /**
     * Building it sets Minecraft's static instance. tick receives this client, whose player and
     * level are null.
     */
    private final Minecraft minecraft = new Minecraft();
    private BrightnessController controller;

    @BeforeEach
    void load() {
        // FabricLoader is one shared instance, so the folder is reset before every load; otherwise
        // tests would read each other's files.
        FabricLoader.getInstance().setGameDir(this.gameDir);
        this.controller = new BrightnessController(ConfigManager.load());
    }

    private Path configFile() {
        return this.gameDir.resolve("config/neofullbright.json");
    }

    /**
     * Replaces the controller field, so later calls in the test act on a new controller built from
     * this JSON.
     */
    private void reload(String json) throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
        load();
    }

    private CustomMode addCustom(String name) {
        // Built with create, so each call gets a fresh random id.
        CustomMode mode = CustomMode.create(name, 0.4D, 0xFF22C55E, Effect.VANILLA);
        this.controller.config().upsertCustomMode(mode);
        return mode;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) this.controller.tick(this.minecraft);
    }

    @Test
    void cycleStepsThroughTheBuiltInsAndCustomModesThenWrapsToOff() {
        CustomMode first = addCustom("First");
        CustomMode second = addCustom("Second");
        List<String> seen = new ArrayList<>();
        // Six cycles from off: the three built-ins, both custom modes in list order, then back to
        // off.
        for (int i = 0; i < 6; i++) {
            this.controller.cycleMode();
            seen.add(this.controller.currentMode().id());
        }
        assertEquals(List.of("vanilla", "night_vision", "fullbright", first.getId(), second.getId(), "off"), seen);
    }

    @Test
    void builtInPickClearsTheCustomSelectionLoadsItsIntensityAndAppliesSafeDefaults() {
        this.controller.activateCustomMode(addCustom("Cave").getId());
        NeoConfig config = this.controller.config();
        config.setAdaptive(true).setShowHud(false).setRespectDarkness(false);
        config.setModeSettings(Profile.NIGHT_VISION, new ModeSettings(0.7D, 0xFF35A7FF, Effect.NIGHT_VISION));

        // Picking a built-in drops the custom selection and copies that profile's saved 0.7 into
        // the config's intensity. It also sets adaptive back to false and showHud and
        // respectDarkness back to true.
        this.controller.setMode(LightMode.NIGHT_VISION);

        assertNull(config.getActiveCustomMode());
        assertEquals(Profile.NIGHT_VISION, config.getProfile());
        assertEquals(0.7D, config.getIntensity());
        assertFalse(config.isAdaptive());
        assertTrue(config.isShowHud() && config.isRespectDarkness());
    }

    @Test
    void saveRunsOnTheSeventhTickAfterTheLastChangeAndFlushSavesAtOnce() {
        // Each change restarts the save countdown. The second change comes after 3 ticks, 6 more
        // ticks write nothing, and the 7th tick after that change writes the file.
        this.controller.setMode(LightMode.VANILLA);
        tick(3);
        this.controller.setMode(LightMode.FULLBRIGHT);
        tick(6);
        assertFalse(Files.exists(configFile()));
        tick(1);
        assertTrue(Files.exists(configFile()));

        this.controller.setMode(LightMode.OFF);
        // flush writes at once without waiting for ticks, and OFF is saved as enabled false.
        this.controller.flush();
        assertFalse(ConfigManager.load().isEnabled());
    }

    @Test
    void deletingTheActiveCustomModeTurnsTheModOffAndDeletingAnotherKeepsTheSelection() {
        CustomMode kept = addCustom("Kept");
        CustomMode other = addCustom("Other");
        this.controller.activateCustomMode(kept.getId());

        // Deleting a mode that isn't selected leaves the current mode alone.
        this.controller.deleteCustomMode(other.getId());
        assertEquals(kept.getId(), this.controller.currentMode().id());

        this.controller.deleteCustomMode(kept.getId());
        assertEquals("off", this.controller.currentMode().id());
        assertFalse(this.controller.config().isEnabled());
    }

    @Test
    void transitionClosesTenPercentOfTheGapPerTickAndReducedMotionJumps() throws Exception {
        // The strength moves from 0 toward FULLBRIGHT's 1.0, closing 10% of the gap each tick: 0 +
        // 0.1 × 1 = 0.1, then 0.1 + 0.1 × 0.9 = 0.19.
        this.controller.setMode(LightMode.FULLBRIGHT);
        tick(1);
        assertEquals(0.1D, this.controller.effectiveStrength(), 1e-9);
        tick(1);
        assertEquals(0.19D, this.controller.effectiveStrength(), 1e-9);

        // reload builds a new controller, and with reducedMotion its first tick jumps straight to
        // 1.0.
        reload("{\"reducedMotion\": true}");
        this.controller.setMode(LightMode.FULLBRIGHT);
        tick(1);
        assertEquals(1.0D, this.controller.effectiveStrength());
    }

    @Test
    void configLoadsBackAsSavedAndABrokenFileGivesTheDefaults() throws Exception {
        // Settings saved for VANILLA land under Profile NATURAL in the file.
        this.controller.saveBuiltInMode(LightMode.VANILLA, new ModeSettings(0.3D, 0xFF21C7C7, Effect.FULLBRIGHT));
        CustomMode custom = CustomMode.create("Cave", 0.6D, 0xFFFF5D7A, Effect.NIGHT_VISION);
        // saveCustomMode also selects the mode, as getActiveCustomMode on the reloaded config
        // shows.
        this.controller.saveCustomMode(custom);
        this.controller.flush();

        NeoConfig loaded = ConfigManager.load();
        ModeSettings natural = loaded.getModeSettings(Profile.NATURAL);
        // List.of compares all three values at once, so 0.3 must come back exactly after the JSON
        // round trip.
        assertEquals(List.of(0.3D, 0xFF21C7C7, Effect.FULLBRIGHT), List.of(natural.getIntensity(), natural.getColor(), natural.getEffect()));
        CustomMode active = loaded.getActiveCustomMode();
        assertEquals(List.of(custom.getId(), "Cave", 0.6D, 0xFFFF5D7A, Effect.NIGHT_VISION),
                List.of(active.getId(), active.getName(), active.getIntensity(), active.getColor(), active.getEffect()));
        assertEquals(1, loaded.getCustomModes().size());

        // Invalid JSON makes load fall back to the defaults, so NATURAL then gives VANILLA's
        // strength.
        reload("{ not json");
        NeoConfig defaults = this.controller.config();
        assertFalse(defaults.isEnabled());
        assertTrue(defaults.getCustomModes().isEmpty());
        assertEquals(LightMode.VANILLA.strength(), defaults.getModeSettings(Profile.NATURAL).getIntensity());
    }
}
