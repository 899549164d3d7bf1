// Stands in for Blaze3D's GPU device: textures and copies between them, checked but holding no pixels.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.function.Supplier;

public class GpuDevice {
    public GpuTexture createTexture(Supplier<String> label, int usage, TextureFormat format,
                                    int width, int height, int depthOrLayers, int mipLevels) {
        // depthOrLayers and mipLevels are ignored here.
        return new GpuTexture(label.get(), usage, format, width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }

    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }

    public static class CommandEncoder {
        /** Copies a width x height region; the source needs copy-source usage (2), the target copy-destination (1). */
        public void copyTextureToTexture(GpuTexture from, GpuTexture to, int mipLevel, int toX, int toY,
                                         int fromX, int fromY, int width, int height) {
            // Only the checks run; unlike the game's encoder, nothing is copied.
            if (from.isClosed() || to.isClosed()) throw new IllegalStateException("Texture is closed");
            if ((from.usage() & 2) == 0 || (to.usage() & 1) == 0) throw new IllegalStateException("Texture usage does not allow the copy");
            if (fromX + width > from.width() || fromY + height > from.height() || toX + width > to.width() || toY + height > to.height())
                throw new IllegalArgumentException("Copy region out of bounds");
        }
    }
}
