// Stand-in for the game client: the fields and services that the mod reads. Not the game.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();

    /**
     * The game's constructor takes launch settings; this one takes none.
     */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }
}
