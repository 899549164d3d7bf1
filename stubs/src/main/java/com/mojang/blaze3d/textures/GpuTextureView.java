// Stands in for Blaze3D's texture view: a texture as bound for sampling.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    private final GpuTexture texture;

    public GpuTextureView(GpuTexture texture) { this.texture = texture; }

    /** Closing a view leaves its texture open. */
    @Override
    public void close() {}
}
