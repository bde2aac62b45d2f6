package fr.brateren.neofullbright.client.light;

import fr.brateren.neofullbright.client.config.NeoConfig;

/**
 * Lightmap targets per profile. ambientLift scales the red, green and blue tint, and EXPLORATION
 * and MAXIMUM reuse existing values.
 */
public record LightProfile(float ambientLift, float gamma, float blockFactor, float skyFactor, float red, float green, float blue) {

    public static LightProfile forProfile(NeoConfig.Profile profile) {
        return switch (profile) {
            case NATURAL -> new LightProfile(0.22F, 0.58F, 1.48F, 1.05F, 0.92F, 0.97F, 1.0F);
            case NIGHT_VISION, EXPLORATION -> new LightProfile(0.55F, 0.86F, 1.6F, 1.18F, 0.88F, 0.95F, 1.0F);
            case FULLBRIGHT, MAXIMUM -> new LightProfile(1.0F, 1.0F, 1.4F, 1.0F, 1.0F, 1.0F, 1.0F);
        };
    }
}
