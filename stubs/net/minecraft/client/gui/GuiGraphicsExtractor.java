// Stand-in for the game's GUI drawing: draws straight into an image with java.awt, one GUI pixel
// being `scale` image pixels, so that the start can save what a player would see.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Every text is drawn in one fixed monospaced AWT font whatever Font is passed, unlike the game,
 * which draws with the passed Font's glyphs; here that Font only gives widths for centring and
 * lineHeight for wrapping.
 */
public class GuiGraphicsExtractor {
    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    private final Graphics2D graphics;
    private final int guiWidth;
    private final List<Shape> scissors = new ArrayList<>();

    public GuiGraphicsExtractor(BufferedImage image, int guiWidth) {
        this.graphics = image.createGraphics();
        this.guiWidth = guiWidth;
        double scale = (double) image.getWidth() / guiWidth;
        this.graphics.scale(scale, scale);
        this.graphics.setFont(TEXT_FONT);
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() {
        return this.guiWidth;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        this.graphics.setColor(new Color(color, true));
        this.graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        this.graphics.setPaint(new GradientPaint(0, y0, new Color(top, true), 0, y1, new Color(bottom, true)));
        this.graphics.fillRect(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * A one-pixel border inside the rectangle.
     */
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        draw(text, x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    /**
     * Breaks the text between words so that no line is wider than width, one line every 9 px.
     */
    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.width(joined) > width) {
                lines.add(line);
                joined = word;
            }
            line = joined;
        }
        lines.add(line);
        for (int i = 0; i < lines.size(); i++) text(font, lines.get(i), x, y + i * font.lineHeight, color, shadow);
    }

    /**
     * Draws the region (u, v, regionWidth, regionHeight) of a texWidth × texHeight texture, read
     * from assets/namespace/path, scaled to width × height.
     */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int texWidth, int texHeight) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
            // A texture that is not on the classpath throws here, where the game draws its
            // missing-texture pattern instead; pipeline is also ignored, so every blit blends
            // source-over.
            if (in == null) throw new IOException("Missing texture " + texture);
            BufferedImage image = ImageIO.read(in);
            double sx = (double) image.getWidth() / texWidth;
            double sy = (double) image.getHeight() / texHeight;
            this.graphics.drawImage(image, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                    (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Scissors nest: each one draws only inside itself and the ones around it.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        this.scissors.add(this.graphics.getClip());
        this.graphics.clipRect(x0, y0, x1 - x0, y1 - y0);
    }

    public void disableScissor() {
        this.graphics.setClip(this.scissors.removeLast());
    }

    private void draw(String text, int x, int y, int color) {
        this.graphics.setColor(new Color(color, true));
        this.graphics.drawString(text, x, y + 8);
    }
}
