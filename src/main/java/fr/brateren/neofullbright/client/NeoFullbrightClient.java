/*
 * Builds the one BrightnessController from ConfigManager.load() when the client starts, and keeps
 * it in a static field. The lightmap mixin and the HUD read that field through controller(), which
 * returns null until onInitializeClient has run. At the end of each client tick the code first
 * drains every queued press of the N and M keys, so two presses in one tick cycle the mode twice.
 * Only after that does it advance the controller, once.
 */
package fr.brateren.neofullbright.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.brateren.neofullbright.client.config.ConfigManager;
import fr.brateren.neofullbright.client.hud.NeoStatusHud;
import fr.brateren.neofullbright.client.light.BrightnessController;
import fr.brateren.neofullbright.client.ui.NeoFullbrightScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Fabric's client entrypoint: loads the config and joins the controller to the keys, the client
 * tick, the HUD and, through the lightmap mixin, the lightmap.
 */
public final class NeoFullbrightClient implements ClientModInitializer {

    public static final String MOD_ID = "neofullbright";
    private static final String KEY_CATEGORY = "key.categories.neofullbright";

    private static BrightnessController controller;

    /**
     * Puts path under the mod's namespace, so id("status") gives neofullbright:status.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static BrightnessController controller() {
        return controller;
    }

    @Override
    public void onInitializeClient() {
        controller = new BrightnessController(ConfigManager.load());
        KeyMapping cycleKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.neofullbright.cycle_mode", InputConstants.KEY_N, KEY_CATEGORY));
        KeyMapping menuKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.neofullbright.open_menu", InputConstants.KEY_M, KEY_CATEGORY));

        // Keys are handled before controller.tick, so a mode picked by a press is already seen by
        // the tick run in the same callback.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (cycleKey.consumeClick()) controller.cycleMode();
            while (menuKey.consumeClick()) client.gui.setScreen(new NeoFullbrightScreen(client.gui.screen(), controller));
            controller.tick(client);
        });
        HudElementRegistry.addLast(id("status"), (graphics, tickDelta) -> NeoStatusHud.extract(graphics, controller));
    }
}
