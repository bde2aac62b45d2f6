// Stand-in for the game's narration output: what a widget tells the screen reader.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * Unlike the game's add, no element type is passed.
     */
    void add(Component text);
}
