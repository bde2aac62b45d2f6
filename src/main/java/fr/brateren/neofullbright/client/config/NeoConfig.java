/*
 * Holds the mod's saved state as plain mutable fields with fluent setters, so calls chain as in
 * setAdaptive(true).setShowHud(false). The selected mode is kept two ways: profile names a
 * built-in, and activeCustomModeId points by id into customModes. getActiveCustomMode resolves
 * that id on every call rather than holding the object. Built-in tuning lives in modes, keyed by
 * Profile, and falls back to defaults taken from LightMode. ModeSettings and CustomMode are
 * immutable, so editing a mode means building a new instance and storing it with setModeSettings
 * or upsertCustomMode.
 */
package fr.brateren.neofullbright.client.config;

import fr.brateren.neofullbright.client.light.LightMode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the mod keeps between starts. ConfigManager writes it as JSON field by field.
 */
public final class NeoConfig {

    /**
     * Starts false, so a fresh config, or one read from a broken file, begins with the mod off.
     */
    private boolean enabled;
    /**
     * Taken from FULLBRIGHT's strength to match the default profile on the next line.
     */
    private double intensity = LightMode.FULLBRIGHT.strength();
    private Profile profile = Profile.FULLBRIGHT;
    /**
     * Only an id is stored, so replacing the mode through upsertCustomMode keeps it selected as
     * long as the id is unchanged.
     */
    private String activeCustomModeId;
    private boolean adaptive;
    /**
     * Like transitionMs and hudDurationTicks, this field has no setter. Only its initializer or a
     * loaded JSON file sets it.
     */
    private boolean reducedMotion;
    private int transitionMs = 500;
    private boolean respectDarkness = true;
    private boolean showHud = true;
    /**
     * At the game's 20 ticks per second, 60 ticks is three seconds.
     */
    private int hudDurationTicks = 60;
    /**
     * Holds only profiles whose settings were saved; getModeSettings supplies the rest.
     */
    private Map<Profile, ModeSettings> modes = new EnumMap<>(Profile.class);
    /**
     * Order follows insertion, because upsertCustomMode replaces entries in place and only appends
     * new ids.
     */
    private List<CustomMode> customModes = new ArrayList<>();

    public boolean isEnabled() {
        return this.enabled;
    }

    public NeoConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public double getIntensity() {
        return this.intensity;
    }

    public NeoConfig setIntensity(double intensity) {
        this.intensity = intensity;
        return this;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public NeoConfig setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }

    /**
     * Null when no custom mode is selected, or when the selected one no longer exists.
     */
    public CustomMode getActiveCustomMode() {
        return this.activeCustomModeId == null ? null : findCustomMode(this.activeCustomModeId);
    }

    public NeoConfig setActiveCustomModeId(String activeCustomModeId) {
        this.activeCustomModeId = activeCustomModeId;
        return this;
    }

    public boolean isAdaptive() {
        return this.adaptive;
    }

    public NeoConfig setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
        return this;
    }

    public boolean isReducedMotion() {
        return this.reducedMotion;
    }

    public int getTransitionMs() {
        return this.transitionMs;
    }

    public boolean isRespectDarkness() {
        return this.respectDarkness;
    }

    public NeoConfig setRespectDarkness(boolean respectDarkness) {
        this.respectDarkness = respectDarkness;
        return this;
    }

    public boolean isShowHud() {
        return this.showHud;
    }

    public NeoConfig setShowHud(boolean showHud) {
        this.showHud = showHud;
        return this;
    }

    public int getHudDurationTicks() {
        return this.hudDurationTicks;
    }

    /**
     * A profile with no saved settings gives its defaults.
     */
    public ModeSettings getModeSettings(Profile profile) {
        // getOrDefault builds the default on every call, even when an entry exists, and never
        // stores it, so reading never adds to modes.
        return this.modes.getOrDefault(profile, ModeSettings.defaults(profile));
    }

    public void setModeSettings(Profile profile, ModeSettings settings) {
        // Replaces any earlier entry for that profile, so the saved settings win over the defaults
        // from then on.
        this.modes.put(profile, settings);
    }

    public List<CustomMode> getCustomModes() {
        // Returns the live list, not a copy, so a caller that changes it edits the config
        // directly.
        return this.customModes;
    }

    /**
     * Replaces the mode with the same id in place, or else appends it.
     */
    public void upsertCustomMode(CustomMode mode) {
        // Stops at the first id match, so only one entry is replaced.
        for (int i = 0; i < this.customModes.size(); i++) {
            if (this.customModes.get(i).getId().equals(mode.getId())) {
                this.customModes.set(i, mode);
                return;
            }
        }
        this.customModes.add(mode);
    }

    public CustomMode findCustomMode(String id) {
        for (CustomMode mode : this.customModes) {
            if (mode.getId().equals(id)) return mode;
        }
        return null;
    }

    public void removeCustomMode(String id) {
        // Removes every entry with that id but leaves activeCustomModeId as it is, so
        // getActiveCustomMode then gives null.
        this.customModes.removeIf(mode -> mode.getId().equals(id));
    }

    /**
     * Gson stores these by constant name, as "NATURAL" in the saved file, so renaming a constant
     * stops older files from matching it.
     */
    public enum Profile {
        NATURAL,
        NIGHT_VISION,
        EXPLORATION,
        FULLBRIGHT,
        MAXIMUM
    }

    /**
     * Chosen separately from Profile, so ModeSettings may pair NATURAL with FULLBRIGHT, for
     * example.
     */
    public enum Effect {
        VANILLA,
        NIGHT_VISION,
        FULLBRIGHT
    }

    /**
     * Immutable: changing a built-in means passing a new instance to setModeSettings.
     */
    public static final class ModeSettings {
        private final double intensity;
        private final int color;
        private final Effect effect;

        public ModeSettings(double intensity, int color, Effect effect) {
            this.intensity = intensity;
            this.color = color;
            this.effect = effect;
        }

        /**
         * A built-in's defaults are the strength and colour of the LightMode it shows as.
         */
        static ModeSettings defaults(Profile profile) {
            // The switch expression must cover every Profile, so a new constant won't compile
            // until it is given defaults. Five profiles map onto three LightModes: NIGHT_VISION
            // and EXPLORATION share one set of defaults, and FULLBRIGHT and MAXIMUM share another.
            return switch (profile) {
                case NATURAL -> new ModeSettings(LightMode.VANILLA.strength(), LightMode.VANILLA.color(), Effect.VANILLA);
                case NIGHT_VISION, EXPLORATION -> new ModeSettings(LightMode.NIGHT_VISION.strength(), LightMode.NIGHT_VISION.color(), Effect.NIGHT_VISION);
                case FULLBRIGHT, MAXIMUM -> new ModeSettings(LightMode.FULLBRIGHT.strength(), LightMode.FULLBRIGHT.color(), Effect.FULLBRIGHT);
            };
        }

        public double getIntensity() {
            return this.intensity;
        }

        public int getColor() {
            return this.color;
        }

        public Effect getEffect() {
            return this.effect;
        }
    }

    public static final class CustomMode {
        private final String id;
        private final String name;
        private final double intensity;
        private final int color;
        private final Effect effect;

        /**
         * The values that a new mode starts from in the editor.
         */
        public CustomMode() {
            // With a null id it matches no stored mode, because findCustomMode compares each
            // stored id to the one asked for with equals.
            this(null, "Custom mode", 0.8D, 0xFF8B7CF6, Effect.FULLBRIGHT);
        }

        public CustomMode(String id, String name, double intensity, int color, Effect effect) {
            this.id = id;
            this.name = name;
            this.intensity = intensity;
            this.color = color;
            this.effect = effect;
        }

        /**
         * A random UUID, so the id matches no other mode and no LightMode id.
         */
        public static CustomMode create(String name, double intensity, int color, Effect effect) {
            return new CustomMode(UUID.randomUUID().toString(), name, intensity, color, effect);
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public double getIntensity() {
            return this.intensity;
        }

        public int getColor() {
            return this.color;
        }

        public Effect getEffect() {
            return this.effect;
        }
    }
}
