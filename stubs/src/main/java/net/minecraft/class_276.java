// Stands in for Minecraft's framebuffer: a colour texture of the given size.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

public class class_276 {
    public int field_1482, field_1481;
    private final GpuTexture colour;

    public class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        // usage 14: copy source, texture binding and render attachment
        colour = RenderSystem.getDevice().createTexture(() -> "framebuffer", 14, TextureFormat.RGBA8, width, height, 1, 1);
    }

    /** The colour attachment. */
    public GpuTexture method_30277() { return colour; }
}
