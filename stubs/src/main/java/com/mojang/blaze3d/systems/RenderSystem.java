// Stands in for Blaze3D's render system: the one device and its sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.EnumMap;
import java.util.Map;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {}

    /**
     * Always returns the device, while Minecraft's throws before the device is initialized.
     */
    public static GpuDevice getDevice() { return DEVICE; }

    public static SamplerCache getSamplerCache() { return SAMPLERS; }

    /** One sampler per filter mode. */
    public static final class SamplerCache {
        private final Map<FilterMode, GpuSampler> samplers = new EnumMap<>(FilterMode.class);

        public GpuSampler method_75294(FilterMode filter) {
            return samplers.computeIfAbsent(filter, GpuSampler::new);
        }
    }
}
