// Stand-in for Fabric's HUD element registry: the start draws the elements in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        // A repeated id silently replaces the element here, while Fabric rejects an id that is
        // already registered.
        ELEMENTS.put(id, element);
    }

    @FunctionalInterface
    public interface HudElement {
        void extractRenderState(GuiGraphicsExtractor graphics, float tickDelta);
    }
}
