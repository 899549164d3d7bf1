// Stands in for Minecraft's vertex formats.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
    private class_290() {}

    /** Position, texture, colour, light. */
    public static final VertexFormat field_1584 = new VertexFormat("position_tex_color_light");
    /** Position, texture, colour. */
    public static final VertexFormat field_1575 = new VertexFormat("position_tex_color");
}
