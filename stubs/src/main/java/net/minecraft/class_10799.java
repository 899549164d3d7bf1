// Stands in for Minecraft's built-in render pipelines.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    private class_10799() {}

    /** Textured GUI quads: sprites and textures. */
    public static final RenderPipeline field_56883 =
            new RenderPipeline(class_2960.method_60655("minecraft", "pipeline/gui_textured"));
}
