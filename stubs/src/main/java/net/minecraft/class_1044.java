// Stands in for Minecraft's abstract texture.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class class_1044 {
    protected GpuTextureView view;

    public GpuTextureView method_71659() { return view; }
}
