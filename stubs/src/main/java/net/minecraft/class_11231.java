// Stands in for Minecraft's texture setup of a GUI element: the texture view and sampler it samples, if any.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class class_11231 {
    private static final class_11231 NONE = new class_11231(null, null);

    private final GpuTextureView view;
    private final GpuSampler sampler;

    private class_11231(GpuTextureView view, GpuSampler sampler) {
        this.view = view;
        this.sampler = sampler;
    }

    /** No texture. */
    public static class_11231 method_70899() { return NONE; }

    /** One texture, bound as Sampler0. */
    public static class_11231 method_70900(GpuTextureView view, GpuSampler sampler) {
        return new class_11231(view, sampler);
    }
}
