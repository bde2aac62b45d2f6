package fr.brateren.neofullbright.client.light;

import fr.brateren.neofullbright.client.config.NeoConfig;

import net.minecraft.network.chat.Component;

/**
 * id is the LightMode id for built-ins and the config id for custom modes. The custom flag decides
 * how selectMode resolves it.
 */
public record ModeDisplay(String id, Component name, Component description, int color, double strength,
                          NeoConfig.Effect effect, boolean custom, boolean editable) {

    /**
     * Off is never editable and always reports zero strength.
     */
    public static ModeDisplay off() {
        return new ModeDisplay(LightMode.OFF.id(), Component.translatable(LightMode.OFF.translationKey()),
                Component.translatable(LightMode.OFF.descriptionKey()), LightMode.OFF.color(),
                0.0D, NeoConfig.Effect.VANILLA, false, false);
    }

    public static ModeDisplay builtIn(LightMode mode, NeoConfig.ModeSettings settings) {
        // OFF always yields off(), whatever settings are passed.
        if (mode == LightMode.OFF) return off();
        return new ModeDisplay(mode.id(), Component.translatable(mode.translationKey()),
                configuredDescription(settings.getEffect(), settings.getIntensity()),
                settings.getColor(), settings.getIntensity(), settings.getEffect(), false, true);
    }

    public static ModeDisplay custom(NeoConfig.CustomMode mode) {
        return new ModeDisplay(mode.getId(), Component.literal(mode.getName()),
                configuredDescription(mode.getEffect(), mode.getIntensity()), mode.getColor(),
                mode.getIntensity(), mode.getEffect(), true, true);
    }

    /**
     * Intensity is shown as a whole percent, so 0.555 shows as 56. The lower-cased effect name
     * forms the key.
     */
    private static Component configuredDescription(NeoConfig.Effect effect, double intensity) {
        return Component.translatable("neofullbright.mode.configured.description",
                Component.translatable("neofullbright.effect.short." + effect.name().toLowerCase()),
                Math.round(intensity * 100.0D));
    }
}
