package fr.brateren.neofullbright.client.light;

/**
 * Declaration order drives next(), and FULLBRIGHT wraps back to OFF.
 */
public enum LightMode {
    /**
     * Colours are ARGB with full alpha.
     */
    OFF("off", 0xFF778195, 0.0D),
    VANILLA("vanilla", 0xFF7BCB6B, 0.55D),
    NIGHT_VISION("night_vision", 0xFF35A7FF, 1.0D),
    FULLBRIGHT("fullbright", 0xFFFF784D, 1.0D);

    private final String id;
    private final int color;
    private final double strength;

    LightMode(String id, int color, double strength) {
        this.id = id;
        this.color = color;
        this.strength = strength;
    }

    public String translationKey() {
        return "neofullbright.mode." + this.id;
    }

    public String id() {
        return this.id;
    }

    public String descriptionKey() {
        return translationKey() + ".description";
    }

    public int color() {
        return this.color;
    }

    public double strength() {
        return this.strength;
    }

    public LightMode next() {
        LightMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }
}
