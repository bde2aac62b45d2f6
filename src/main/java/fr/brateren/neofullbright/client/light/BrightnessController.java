package fr.brateren.neofullbright.client.light;

import fr.brateren.neofullbright.client.config.ConfigManager;
import fr.brateren.neofullbright.client.config.NeoConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Owns the smoothed strength, the adaptive factor, the HUD countdown and the delayed save, and
 * writes mode choices into the config.
 */
public final class BrightnessController {

    private static final int SAVE_DELAY_TICKS = 6;

    private final NeoConfig config;
    private double currentStrength;
    private double adaptiveStrength = 1.0D;
    private int localLightLevel = 15;
    private int adaptiveSampleDelay;
    /**
     * -1 means no save is pending, and 0 means the save runs on this tick.
     */
    private int saveDelay = -1;
    private int hudTicks;

    public BrightnessController(NeoConfig config) {
        this.config = config;
        this.currentStrength = config.isEnabled() ? config.getIntensity() : 0.0D;
    }

    public NeoConfig config() {
        return this.config;
    }

    public void tick(Minecraft minecraft) {
        updateAdaptiveExposure(minecraft);

        double target = this.config.isEnabled() ? this.config.getIntensity() : 0.0D;
        // Reduced motion or a non-positive transition time jumps straight to the target.
        if (this.config.isReducedMotion() || this.config.getTransitionMs() <= 0) {
            this.currentStrength = target;
        } else {
            // This is the fraction of the gap closed per 50 ms tick, so 500 ms gives 0.1. The
            // clamp keeps long transitions moving at least 2% and makes short ones snap.
            double alpha = Mth.clamp(50.0D / this.config.getTransitionMs(), 0.02D, 1.0D);
            this.currentStrength = Mth.lerp(alpha, this.currentStrength, target);
            // Snaps once within 0.001, because the lerp alone only approaches the target.
            if (Math.abs(this.currentStrength - target) < 0.001D) {
                this.currentStrength = target;
            }
        }

        if (this.hudTicks > 0) this.hudTicks--;

        // changed() sets 6, so the save runs 7 ticks after the last change. Each further change
        // restarts the count, so quick edits share one save.
        if (this.saveDelay == 0) {
            ConfigManager.save();
            this.saveDelay = -1;
        } else if (this.saveDelay > 0) {
            this.saveDelay--;
        }
    }

    private void updateAdaptiveExposure(Minecraft minecraft) {
        if (!this.config.isAdaptive()) {
            // Adaptive off leaves the factor neutral.
            this.adaptiveStrength = 1.0D;
            return;
        }

        LocalPlayer player = minecraft.player;
        // With no player or level, the last factor is kept.
        if (player == null || minecraft.level == null) return;

        // The post-decrement and reset to 5 sample light every sixth tick, starting on the first
        // tick.
        if (this.adaptiveSampleDelay-- <= 0) {
            this.localLightLevel = minecraft.level.getMaxLocalRawBrightness(player.blockPosition());
            this.adaptiveSampleDelay = 5;
        }

        // Light 12 or more gives the 0.08 floor, light 7 gives 0.5, and light 2 or less gives 1.0.
        double darkness = Mth.clamp((12.0D - this.localLightLevel) / 10.0D, 0.08D, 1.0D);
        // The 0.035 dead band stops constant drift. The factor rises toward darkness faster
        // (0.045) than it falls (0.025).
        if (Math.abs(darkness - this.adaptiveStrength) > 0.035D) {
            double speed = darkness > this.adaptiveStrength ? 0.045D : 0.025D;
            this.adaptiveStrength = Mth.lerp(speed, this.adaptiveStrength, darkness);
        }
    }

    /**
     * Only raises the vanilla lightmap values, and leaves them alone when the state needs no
     * update.
     */
    public void applyToLightmap(LightmapRenderState state, float partialTicks) {
        float strength = (float) effectiveStrength();
        if (strength <= 0.001F || !state.needsUpdate) return;

        LocalPlayer player = Minecraft.getInstance().player;
        if (this.config.isRespectDarkness() && player != null) {
            float darkness = player.getEffectBlendFactor(MobEffects.DARKNESS, partialTicks);
            // Blindness counts as at least 90% darkness.
            if (player.hasEffect(MobEffects.BLINDNESS)) darkness = Math.max(darkness, 0.9F);
            strength *= 1.0F - Mth.clamp(darkness, 0.0F, 1.0F);
        }
        if (strength <= 0.001F) return;

        // Night vision delegates to the vanilla night vision intensity instead of editing the
        // colours.
        NeoConfig.Effect effect = activeEffect();
        if (effect == NeoConfig.Effect.NIGHT_VISION) {
            state.nightVisionEffectIntensity = Math.max(state.nightVisionEffectIntensity, strength);
            return;
        }

        // The vanilla effect uses the NATURAL profile, and any other effect uses FULLBRIGHT.
        NeoConfig.Profile profileId = effect == NeoConfig.Effect.VANILLA
                ? NeoConfig.Profile.NATURAL
                : NeoConfig.Profile.FULLBRIGHT;
        LightProfile profile = LightProfile.forProfile(profileId);
        Vector3fc source = state.ambientColor;
        // For example, NATURAL red is 0.22 × 0.92 ≈ 0.202, so at strength 0.5 ambient red is at
        // least 0.101.
        float targetRed = profile.ambientLift() * profile.red();
        float targetGreen = profile.ambientLift() * profile.green();
        float targetBlue = profile.ambientLift() * profile.blue();
        state.ambientColor = new Vector3f(
                Math.max(source.x(), targetRed * strength),
                Math.max(source.y(), targetGreen * strength),
                Math.max(source.z(), targetBlue * strength));
        state.brightness = Math.max(state.brightness, profile.gamma() * strength);
        state.blockFactor = Mth.lerp(strength, state.blockFactor, Math.max(state.blockFactor, profile.blockFactor()));
        state.skyFactor = Mth.lerp(strength, state.skyFactor, Math.max(state.skyFactor, profile.skyFactor()));
        // At full strength this removes the darkness effect and keeps 30% of the boss darkening.
        if (!this.config.isRespectDarkness()) {
            state.darknessEffectScale *= 1.0F - strength;
            state.bossOverlayWorldDarkening *= 1.0F - strength * 0.7F;
        }
    }

    /**
     * An active custom mode's effect takes precedence over the built-in profile's.
     */
    private NeoConfig.Effect activeEffect() {
        NeoConfig.CustomMode custom = this.config.getActiveCustomMode();
        return custom == null ? this.config.getModeSettings(this.config.getProfile()).getEffect() : custom.getEffect();
    }

    public double effectiveStrength() {
        return Mth.clamp(this.currentStrength * (this.config.isAdaptive() ? this.adaptiveStrength : 1.0D), 0.0D, 1.0D);
    }

    public int hudTicks() {
        return this.hudTicks;
    }

    /**
     * EXPLORATION and MAXIMUM profiles show as NIGHT_VISION and FULLBRIGHT.
     */
    public LightMode builtInMode() {
        if (!this.config.isEnabled()) return LightMode.OFF;
        return switch (this.config.getProfile()) {
            case NATURAL -> LightMode.VANILLA;
            case NIGHT_VISION, EXPLORATION -> LightMode.NIGHT_VISION;
            case FULLBRIGHT, MAXIMUM -> LightMode.FULLBRIGHT;
        };
    }

    /**
     * The order is off, the three built-ins, then custom modes in config order. cycleMode depends
     * on this order.
     */
    public List<ModeDisplay> availableModes() {
        List<ModeDisplay> modes = new ArrayList<>();
        modes.add(ModeDisplay.off());
        modes.add(ModeDisplay.builtIn(LightMode.VANILLA, settingsFor(LightMode.VANILLA)));
        modes.add(ModeDisplay.builtIn(LightMode.NIGHT_VISION, settingsFor(LightMode.NIGHT_VISION)));
        modes.add(ModeDisplay.builtIn(LightMode.FULLBRIGHT, settingsFor(LightMode.FULLBRIGHT)));
        for (NeoConfig.CustomMode custom : this.config.getCustomModes()) modes.add(ModeDisplay.custom(custom));
        return List.copyOf(modes);
    }

    public ModeDisplay currentMode() {
        if (!this.config.isEnabled()) return ModeDisplay.off();

        NeoConfig.CustomMode selectedCustomMode = this.config.getActiveCustomMode();
        if (selectedCustomMode != null) return ModeDisplay.custom(selectedCustomMode);

        LightMode mode = builtInMode();
        return ModeDisplay.builtIn(mode, settingsFor(mode));
    }

    public boolean isModeSelected(String id) {
        return currentMode().id().equals(id);
    }

    /**
     * If the current id is not listed, index 0 is used, so the next mode is VANILLA. The last mode
     * wraps to off.
     */
    public void cycleMode() {
        List<ModeDisplay> modes = availableModes();
        String currentId = currentMode().id();
        int currentIndex = 0;
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).id().equals(currentId)) {
                currentIndex = i;
                break;
            }
        }
        selectMode(modes.get((currentIndex + 1) % modes.size()));
    }

    public void selectMode(ModeDisplay mode) {
        if (mode.custom()) {
            activateCustomMode(mode.id());
            return;
        }
        // An id that matches no built-in leaves everything unchanged.
        for (LightMode builtIn : LightMode.values()) {
            if (builtIn.id().equals(mode.id())) {
                setMode(builtIn);
                return;
            }
        }
    }

    public void setMode(LightMode mode) {
        // Picking any built-in clears the custom selection and loads that profile's saved
        // intensity.
        this.config.setActiveCustomModeId(null);
        if (mode == LightMode.OFF) {
            this.config.setEnabled(false);
        } else {
            NeoConfig.Profile profile = profileFor(mode);
            NeoConfig.ModeSettings settings = this.config.getModeSettings(profile);
            this.config.setEnabled(true).setProfile(profile).setIntensity(settings.getIntensity());
        }
        // Every mode switch turns adaptive off, the HUD on and darkness respect on.
        applySafeDefaults();
        changed();
    }

    public NeoConfig.ModeSettings settingsFor(LightMode mode) {
        return this.config.getModeSettings(profileFor(mode));
    }

    public void saveBuiltInMode(LightMode mode, NeoConfig.ModeSettings settings) {
        if (mode == LightMode.OFF) return;
        this.config.setModeSettings(profileFor(mode), settings);
        setMode(mode);
    }

    public void saveCustomMode(NeoConfig.CustomMode mode) {
        this.config.upsertCustomMode(mode);
        activateCustomMode(mode.getId());
    }

    public void activateCustomMode(String id) {
        NeoConfig.CustomMode mode = this.config.findCustomMode(id);
        if (mode == null) return;
        this.config.setActiveCustomModeId(mode.getId()).setEnabled(true).setIntensity(mode.getIntensity());
        applySafeDefaults();
        changed();
    }

    public void deleteCustomMode(String id) {
        // Checked before removal, because the active mode cannot be looked up afterwards.
        boolean active = this.config.getActiveCustomMode() != null
                && this.config.getActiveCustomMode().getId().equals(id);
        this.config.removeCustomMode(id);
        if (active) setMode(LightMode.OFF);
        else changed();
    }

    private void applySafeDefaults() {
        this.config.setAdaptive(false).setShowHud(true).setRespectDarkness(true);
    }

    private static NeoConfig.Profile profileFor(LightMode mode) {
        return switch (mode) {
            case VANILLA -> NeoConfig.Profile.NATURAL;
            case NIGHT_VISION -> NeoConfig.Profile.NIGHT_VISION;
            case FULLBRIGHT -> NeoConfig.Profile.FULLBRIGHT;
            // OFF borrows the NIGHT_VISION profile, so settingsFor(OFF) returns those settings.
            case OFF -> NeoConfig.Profile.NIGHT_VISION;
        };
    }

    private void changed() {
        this.saveDelay = SAVE_DELAY_TICKS;
        // Shows the badge again for the configured duration.
        this.hudTicks = this.config.getHudDurationTicks();
    }

    /**
     * Saves at once if a save is pending, including one due this tick.
     */
    public void flush() {
        if (this.saveDelay >= 0) {
            ConfigManager.save();
            this.saveDelay = -1;
        }
    }
}
