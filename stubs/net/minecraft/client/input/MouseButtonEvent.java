// Stand-in for the game's mouse button event, at GUI coordinates.
package net.minecraft.client.input;

/**
 * No button is carried, so every click acts as a left click.
 */
public record MouseButtonEvent(double x, double y) {
}
