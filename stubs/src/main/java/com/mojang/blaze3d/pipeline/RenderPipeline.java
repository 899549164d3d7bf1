// Stands in for Blaze3D's render pipeline: a named set of shader and state settings, only recorded.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

public class RenderPipeline {
    private final class_2960 location;
    /** Each setting as "name=value", in the order given. */
    private final List<String> settings;

    public RenderPipeline(class_2960 location) { this(location, List.of()); }

    private RenderPipeline(class_2960 location, List<String> settings) {
        this.location = location;
        this.settings = settings;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() { return location + " " + settings; }

    public static class Builder {
        private class_2960 location;
        private final List<String> settings = new ArrayList<>();

        private Builder set(String name, Object value) {
            settings.add(name + "=" + value);
            return this;
        }

        public Builder withLocation(class_2960 id) { location = id; return this; }
        public Builder withVertexShader(class_2960 id) { return set("vertex", id); }
        public Builder withFragmentShader(class_2960 id) { return set("fragment", id); }
        public Builder withShaderDefine(String name, float value) { return set("define " + name, value); }
        public Builder withSampler(String name) { return set("sampler", name); }
        public Builder withUniform(String name, class_10789 type) { return set("uniform " + name, type); }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { return set("format", format + " " + mode); }
        public Builder withBlend(BlendFunction blend) { return set("blend", blend); }
        public Builder withDepthTestFunction(DepthTestFunction test) { return set("depthTest", test); }
        public Builder withDepthWrite(boolean write) { return set("depthWrite", write); }
        public Builder withCull(boolean cull) { return set("cull", cull); }

        /** Refuses when the system property standin.noShaders is "true", as without shader support. */
        public RenderPipeline build() {
            if (Boolean.getBoolean("standin.noShaders")) throw new IllegalStateException("Shaders are not supported: " + location);
            // The game's builder refuses a missing location or shader; this one builds anyway.
            return new RenderPipeline(location, List.copyOf(settings));
        }
    }
}
