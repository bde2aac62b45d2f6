// Stand-in for the game's sound engine: there is no audio device here, so a sound is only counted.
package net.minecraft.client.sounds;

public class SoundManager {
    public int played;

    public void play(String sound) {
        this.played++;
    }
}
