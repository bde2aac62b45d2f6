// Stand-in for the game's render pipelines: the one that blits a texture on the GUI.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    /**
     * A plain string in this stub, unlike the game, where this constant is a RenderPipeline
     * object.
     */
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
