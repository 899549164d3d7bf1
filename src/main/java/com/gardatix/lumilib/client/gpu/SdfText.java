package com.gardatix.lumilib.client.gpu;

import com.gardatix.lumilib.LumiLib;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_1044;
import net.minecraft.class_10789;
import net.minecraft.class_11231;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Distance-field glyph renderer. Each glyph is a textured quad sampled from
 * a font atlas through a translucent pipeline without depth test or depth
 * write, clipped by the current pose's scissor.
 *
 * Failure to build the pipeline or load a font atlas returns sentinels/false,
 * so callers keep Minecraft's font as the fallback.
 */
public final class SdfText {
    private SdfText() {}

    /** Passed to the shader as DISTANCE_RANGE. */
    private static final float DISTANCE_RANGE = 12f;

    private static RenderPipeline pipeline;
    /**
     * Once the build fails, it is never attempted again and pipeline stays null.
     */
    private static boolean broken;

    private static SdfFont regular, bold;
    /**
     * Each font is loaded once; a font that fails to load stays null for the session.
     */
    private static boolean fontsTried;

    /** The SDF pipeline, shared with SdfIcons. Package-private. */
    static RenderPipeline sharedPipeline() { return pipeline(); }

    private static RenderPipeline pipeline() {
        if (pipeline == null && !broken) {
            try {
                pipeline = RenderPipeline.builder()
                        .withLocation(class_2960.method_60655("lumilib", "pipeline/sdf_text"))
                        .withVertexShader(class_2960.method_60655("lumilib", "core/sdf_text"))
                        .withFragmentShader(class_2960.method_60655("lumilib", "core/sdf_text"))
                        .withShaderDefine("DISTANCE_RANGE", DISTANCE_RANGE)
                        .withSampler("Sampler0")
                        .withUniform("DynamicTransforms", class_10789.field_60031)
                        .withUniform("Projection", class_10789.field_60031)
                        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                        .withBlend(BlendFunction.TRANSLUCENT)
                        .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                        .withDepthWrite(false)
                        .withCull(false)
                        .build();
            } catch (Throwable t) {
                broken = true;
                LumiLib.LOGGER.warn("[LumiLib] Distance-field font unavailable, falling back to Minecraft's font.", t);
            }
        }
        return pipeline;
    }

    private static void loadFonts() {
        if (fontsTried) return;
        fontsTried = true;
        regular = SdfFont.load("regular");
        bold = SdfFont.load("bold");
    }

    /** The font for the requested weight, or null if unavailable. */
    public static SdfFont font(boolean isBold) {
        loadFonts();
        return isBold ? bold : regular;
    }

    /** True when the SDF pipeline and both fonts are usable. */
    public static boolean available() {
        loadFonts();
        // Both weights must load, even if a caller only ever uses one.
        return pipeline() != null && regular != null && bold != null;
    }

    /** Measured width in px for the given font size, or -1. */
    public static float width(String s, float fontSize, boolean isBold) {
        SdfFont f = font(isBold);
        return f == null ? -1f : f.width(s, fontSize);
    }

    /**
     * Draws {@code text} with its cap top at {@code top} (pixels) and the pen
     * starting at {@code startX}, tinted ARGB, clipped by the current scissor.
     * Returns false when anything is unavailable so the caller falls back.
     * No-op true for null or empty text.
     */
    public static boolean drawTop(class_332 ctx, String text, float startX, float top,
                                  float fontSize, int argb, boolean isBold) {
        if (text == null || text.isEmpty()) return true;
        RenderPipeline p = pipeline();
        SdfFont f = font(isBold);
        if (p == null || f == null) return false;
        class_1044 tex = class_310.method_1551().method_1531().method_4619(f.texture);
        if (tex == null) return false;

        float scale = f.scale(fontSize);
        // Glyph y offsets are relative to this origin, which is shifted so the cap top lands
        // exactly on top.
        float originY = top - f.capTopOffset(fontSize);
        // Room for 16 floats per char (4 vertices × x, y, u, v). Chars with no quad leave an
        // unused tail, which is trimmed below.
        float[] quads = new float[text.length() * 16];
        int qi = 0;
        float pen = startX;
        // 0 means no previous glyph, so the first drawn glyph gets no kerning. Chars missing from
        // the atlas do not update prev, so kerning pairs the glyphs on either side of them.
        char prev = 0;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            SdfFont.Glyph g = f.glyph(c);
            if (g == null) continue; // absent from the atlas
            if (prev != 0) pen += f.kern(prev, c) * scale;
            // Zero-size glyphs such as spaces still kern and advance the pen, but they emit no
            // quad and do not widen the bounds.
            if (g.w > 0 && g.h > 0) {
                float x0 = pen + g.bx * scale, y0 = originY + g.by * scale;
                float x1 = x0 + g.w * scale, y1 = y0 + g.h * scale;
                float u0 = g.x / (float) f.atlasW(), v0 = g.y / (float) f.atlasH();
                float u1 = (g.x + g.w) / (float) f.atlasW(), v1 = (g.y + g.h) / (float) f.atlasH();
                quads[qi++] = x0; quads[qi++] = y0; quads[qi++] = u0; quads[qi++] = v0;
                quads[qi++] = x0; quads[qi++] = y1; quads[qi++] = u0; quads[qi++] = v1;
                quads[qi++] = x1; quads[qi++] = y1; quads[qi++] = u1; quads[qi++] = v1;
                quads[qi++] = x1; quads[qi++] = y0; quads[qi++] = u1; quads[qi++] = v0;
                minX = Math.min(minX, x0); minY = Math.min(minY, y0);
                maxX = Math.max(maxX, x1); maxY = Math.max(maxY, y1);
            }
            pen += g.adv * scale;
            prev = c;
        }
        // Text made only of missing or blank glyphs returns true, so the caller does not fall back
        // to Minecraft's font.
        if (qi == 0) return true; // nothing printable
        float[] verts = new float[qi];
        System.arraycopy(quads, 0, verts, 0, qi);

        Matrix3x2fStack pose = ctx.method_51448();
        // Bounds enclose only the emitted quads. Floor plus ceil+1 covers fractional edges before
        // the pose transforms them.
        class_8030 bounds = new class_8030(
                (int) Math.floor(minX), (int) Math.floor(minY),
                (int) Math.ceil(maxX - minX) + 1, (int) Math.ceil(maxY - minY) + 1);
        ctx.field_59826.method_70919(new GlyphRunState(
                p,
                class_11231.method_70900(tex.method_71659(),
                        RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)),
                new Matrix3x2f(pose),
                verts,
                argb,
                Sdf.clipFor(pose),
                bounds.method_71523(pose)
        ));
        return true;
    }
}
