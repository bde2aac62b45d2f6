// Stand-in for the game's sound engine. There is no audio device here, so a sound plays silently.
package net.minecraft.client.sounds;

public class SoundManager {
    /**
     * Does nothing in this stub, unlike the game, which plays the sound.
     */
    public void play(String sound) {
    }
}
