// Stands in for Blaze3D's GPU texture: its label, usage flags, format and size.
package com.mojang.blaze3d.textures;

/**
 * Holds no GPU storage, unlike the game's textures; close only sets the isClosed flag.
 */
public class GpuTexture implements AutoCloseable {
    private final String label;
    private final int usage, width, height;
    private final TextureFormat format;
    private boolean closed;

    public GpuTexture(String label, int usage, TextureFormat format, int width, int height) {
        this.label = label;
        this.usage = usage;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public int usage() { return usage; }
    public int width() { return width; }
    public int height() { return height; }
    public boolean isClosed() { return closed; }

    @Override
    public void close() { closed = true; }

    @Override
    public String toString() { return label + " " + width + "x" + height + " " + format; }
}
