// Stands in for Minecraft's GUI element render state, queued through class_332.field_59826.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public interface class_11244 {
    /** Writes the element's vertices. */
    void method_70917(class_4588 vertices);

    RenderPipeline comp_4055();

    /** The textures the pipeline samples. */
    class_11231 comp_4056();

    /** The scissor area on screen, or null. */
    class_8030 comp_4069();

    /** The bounds on screen. */
    class_8030 comp_4274();
}
