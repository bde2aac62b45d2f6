// Stand-in for the game's key mapping: each press of its key is queued until consumed.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private int clickCount;

    /**
     * The name and category only label the mapping in the game's controls menu.
     */
    public KeyMapping(String name, int key, String category) {
        // Name and category are dropped here; the game keeps both.
        this.key = key;
    }

    public void press(int key) {
        if (key == this.key) this.clickCount++;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) return false;
        this.clickCount--;
        return true;
    }
}
