/*
 * Keeps the single NeoConfig in a static field. load replaces that field with fresh defaults or
 * the parsed file and returns the same object, and save writes whatever the field holds when it is
 * called. Changes made through the returned object are therefore what save writes, and a later
 * load throws them away for a new object.
 */
package fr.brateren.neofullbright.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the one config, as JSON in Fabric's config folder.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static NeoConfig config = new NeoConfig();

    private ConfigManager() {
    }

    /**
     * A missing file, or one that is not a valid config, gives the defaults.
     */
    public static NeoConfig load() {
        // Reset before reading, so a missing or broken file never leaves the previous load's
        // values in place.
        config = new NeoConfig();
        Path file = file();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                NeoConfig loaded = GSON.fromJson(reader, NeoConfig.class);
                // Gson returns null for an empty file, and the defaults then stay.
                if (loaded != null) config = loaded;
            } catch (IOException | JsonParseException e) {
                System.err.println("[NeoFullbright] Could not read " + file + ", using the defaults: " + e);
            }
        }
        return config;
    }

    public static void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            System.err.println("[NeoFullbright] Could not write " + file + ": " + e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("neofullbright.json");
    }
}
