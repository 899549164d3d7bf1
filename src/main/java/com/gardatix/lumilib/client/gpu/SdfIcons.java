/*
 * Loads the icon metadata from sdf/icons.json once, on the first call to has or draw, and caches
 * it for later calls. draw looks up a named cell and grows the requested box so the cell's inner
 * area matches the size. It then turns the cell into UV coordinates and queues one tinted quad
 * through the pipeline borrowed from SdfText. Missing metadata, icon, pipeline or texture makes
 * draw return false.
 */
package com.gardatix.lumilib.client.gpu;

import com.google.gson.Gson;
import com.gardatix.lumilib.LumiLib;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.class_1044;
import net.minecraft.class_11231;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Read-only atlas of icons (textures/sdf/icons.png) described by
 * sdf/icons.json, drawn tinted through the shared SDF text pipeline.
 * Callers keep their Minecraft fallback when drawing fails.
 */
public final class SdfIcons {
    private SdfIcons() {}

    private static final class Cell { int x, y, w, h; }
    /**
     * Shape of sdf/icons.json as Gson fills it by field name: icon cells are cell atlas pixels
     * wide with the glyph filling inner of them, and atlasW and atlasH turn cell rectangles into
     * UVs.
     */
    private static final class Data { int cell, inner, atlasW, atlasH; Map<String, Cell> icons; }

    private static final class_2960 TEXTURE =
            class_2960.method_60655("lumilib", "textures/sdf/icons.png");

    private static Data data;
    /**
     * Set before the first attempt, so a bad or missing atlas is logged once and every later call
     * gets null without reading resources again.
     */
    private static boolean tried;

    private static Data data() {
        if (tried) return data;
        tried = true;
        class_2960 meta = class_2960.method_60655("lumilib", "sdf/icons.json");
        try (InputStream in = class_310.method_1551().method_1478().open(meta)) {
            Data d = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            // A non-positive cell or inner is rejected here because draw scales by cell / inner.
            if (d == null || d.icons == null || d.icons.isEmpty() || d.cell <= 0 || d.inner <= 0) return null;
            if (class_310.method_1551().method_1478().method_14486(TEXTURE).isEmpty()) {
                LumiLib.LOGGER.warn("[LumiLib] Icon atlas missing: " + TEXTURE);
                return null;
            }
            data = d;
        } catch (Throwable t) {
            LumiLib.LOGGER.warn("[LumiLib] Icon atlas could not be loaded.", t);
        }
        return data;
    }

    public static boolean has(String name) {
        Data d = data();
        return d != null && d.icons.containsKey(name);
    }

    /**
     * Draws {@code name} into the size x size box at (x, y), tinted ARGB.
     * Returns false when the atlas or pipeline is unavailable (callers fall
     * back) - an unknown icon still returns false; a non-positive size is a
     * no-op true (nothing drawn, nothing to fall back for).
     */
    public static boolean draw(class_332 ctx, String name, float x, float y, float size, int argb) {
        if (size <= 0f) return true;
        Data d = data();
        if (d == null) return false;
        Cell c = d.icons.get(name);
        if (c == null) return false;
        RenderPipeline p = SdfText.sharedPipeline();
        if (p == null) return false;
        class_1044 tex = class_310.method_1551().method_1531().method_4619(TEXTURE);
        if (tex == null) return false;

        // The quad is widened so the inner area, not the whole cell, fills size: size 16, cell 64,
        // inner 48 gives box 21.33 and off 2.67 on each side.
        float box = size * d.cell / d.inner;
        float off = (box - size) / 2f;
        float x0 = x - off, y0 = y - off, x1 = x0 + box, y1 = y0 + box;
        float u0 = c.x / (float) d.atlasW, v0 = c.y / (float) d.atlasH;
        float u1 = (c.x + c.w) / (float) d.atlasW, v1 = (c.y + c.h) / (float) d.atlasH;
        // Four vertices of x, y, u, v in order top-left, bottom-left, bottom-right, top-right, the
        // same layout SdfText builds per glyph.
        float[] verts = { x0, y0, u0, v0, x0, y1, u0, v1, x1, y1, u1, v1, x1, y0, u1, v0 };

        Matrix3x2fStack pose = ctx.method_51448();
        // Floor of the origin plus ceil of the box plus one pixel keeps the fractional quad edges
        // inside the integer bounds.
        class_8030 bounds = new class_8030((int) Math.floor(x0), (int) Math.floor(y0),
                (int) Math.ceil(box) + 1, (int) Math.ceil(box) + 1);
        // The pose is copied so later pushes or pops on the stack do not move the queued icon.
        ctx.field_59826.method_70919(new GlyphRunState(
                p, class_11231.method_70900(tex.method_71659(),
                        RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)),
                new Matrix3x2f(pose), verts, argb, Sdf.clipFor(pose), bounds.method_71523(pose)));
        return true;
    }
}
