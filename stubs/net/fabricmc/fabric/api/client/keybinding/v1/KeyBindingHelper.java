// Stand-in for Fabric's key binding registry: the start presses the registered mappings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        // Fabric rejects duplicate bindings; this stub never does.
        MAPPINGS.add(mapping);
        return mapping;
    }
}
