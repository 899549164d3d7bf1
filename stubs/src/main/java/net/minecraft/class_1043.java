// Stands in for Minecraft's dynamic texture: an image uploaded to a texture of its size.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    public class_1043(Supplier<String> label, class_1011 image) {
        // usage 5: copy destination (the upload) and texture binding
        GpuTexture texture = RenderSystem.getDevice().createTexture(label, 5, TextureFormat.RGBA8,
                image.width, image.height, 1, 1);
        // No pixels reach the texture here; the game uploads the image.
        view = RenderSystem.getDevice().createTextureView(texture);
    }
}
