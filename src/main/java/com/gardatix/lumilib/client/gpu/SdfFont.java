package com.gardatix.lumilib.client.gpu;

import com.google.gson.Gson;
import com.gardatix.lumilib.LumiLib;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * A signed-distance-field font as an atlas texture plus per-glyph metrics.
 *
 * <p>The texture and JSON ship in the loader's own assets ({@code textures/sdf/<name>.png}
 * and {@code sdf/<name>.json}), so a font exists only as the pair and one missing half
 * drops the other.
 */
public final class SdfFont {
	/** One glyph's metrics: atlas rect in px, advance, and bearing offsets in font units. */
	public static final class Glyph {
		public float adv;
		public int w, h;
		public float bx, by;
		public int x, y;
	}

	/** The font's JSON metadata as read by Gson. */
	private static final class Data {
		String name;
		int size;
		float spread;
		int pad;
		int atlasW, atlasH;
		float ascent, descent;
		Map<String, Glyph> glyphs;
		Map<String, Map<String, Float>> kern;
	}

	public final class_2960 texture;
	private final Data data;
	/**
	 * Keyed by each JSON key's first char; empty keys are skipped and keys sharing a first char
	 * overwrite each other.
	 */
	private final Map<Character, Glyph> byChar = new HashMap<>();

	/**
	 * H's top bearing in font units, or 0 when the font has no H.
	 */
	private final float capTopOffset;

	private SdfFont(Data data, class_2960 texture) {
		this.data = data;
		this.texture = texture;
		for (Map.Entry<String, Glyph> e : data.glyphs.entrySet()) {
			if (!e.getKey().isEmpty()) byChar.put(e.getKey().charAt(0), e.getValue());
		}
		Glyph h = byChar.get('H');
		this.capTopOffset = h != null ? h.by : 0f;
	}

	/** Loads both assets, or null (with a log) if either is absent. */
	public static SdfFont load(String name) {
		class_2960 meta = class_2960.method_60655("lumilib", "sdf/" + name + ".json");
		try (InputStream in = class_310.method_1551().method_1478().open(meta)) {
			Data d = new Gson().fromJson(
					new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
			// Metadata without glyphs counts as no font; the image is checked only after the JSON
			// parsed.
			if (d == null || d.glyphs == null || d.glyphs.isEmpty()) return null;
			class_2960 tex = class_2960.method_60655("lumilib", "textures/sdf/" + name + ".png");
			if (class_310.method_1551().method_1478().method_14486(tex).isEmpty()) {
				LumiLib.LOGGER.warn("[LumiLib] Atlas image missing: " + tex);
				return null;
			}
			return new SdfFont(d, tex);
		} catch (Throwable t) {
			LumiLib.LOGGER.warn("[LumiLib] Font " + name + " could not be loaded.", t);
			return null;
		}
	}

	public int atlasW() { return data.atlasW; }
	public int atlasH() { return data.atlasH; }

	/** Render px per font unit at {@code px}. */
	public float scale(float px) { return px / data.size; }

	/** Distance from line top to an uppercase letter's top, in render px at {@code px}. */
	public float capTopOffset(float px) {
		// Stays in font units until here, e.g. 10 units in a 32-unit font at 16 px is 5 px.
		return capTopOffset * scale(px);
	}

	/** Distance from line top to glyph ink top, derived from the atlas padding (or the
	 * spread plus two when no padding is given). */
	public float inkTopOffset(float px) {
		// With pad 0 and spread 4 this is 6 units, or 3 px for a 32-unit font at 16 px.
		float p = data.pad > 0 ? data.pad : data.spread + 2f;
		return p * scale(px);
	}

	/** How far below H's bottom a string's deepest glyph reaches at {@code px}; 0 when
	 * the font has no H or the string is null. */
	public float descentOf(String s, float px) {
		Glyph h = byChar.get('H');
		if (h == null || s == null) return 0f;
		// H's bottom, e.g. by 4 and h 20 give 24; a glyph at by 10, h 22 reaches 8 units below it.
		// Starting deepest at 0 keeps the result non-negative.
		float baseline = h.by + h.h;
		float deepest = 0f;
		for (int i = 0; i < s.length(); i++) {
			Glyph g = byChar.get(s.charAt(i));
			if (g != null) deepest = Math.max(deepest, (g.by + g.h) - baseline);
		}
		return deepest * scale(px);
	}

	/** Capital-letter height in render px at {@code px}. */
	public float capHeight(float px) {
		return (data.ascent - capTopOffset) * scale(px);
	}

	/** Descender depth below baseline in render px at {@code px}. */
	public float descent(float px) {
		return data.descent * scale(px);
	}

	/** Lowercase x-height in render px, measured from the padded 'x' glyph; falls back to
	 * the cap height when the font has no 'x'. */
	public float xHeight(float px) {
		Glyph x = byChar.get('x');
		if (x == null) return capHeight(px);
		float p = data.pad > 0 ? data.pad : data.spread + 2f;
		// Padding comes off both sides, e.g. an x 30 units tall with pad 6 leaves 18.
		return (x.h - 2f * p) * scale(px);
	}

	public Glyph glyph(char c) { return byChar.get(c); }

	/** Kerning adjustment between two adjacent glyphs, in font units (0 when unlisted). */
	public float kern(char a, char b) {
		if (data.kern == null) return 0f;
		Map<String, Float> row = data.kern.get(String.valueOf(a));
		if (row == null) return 0f;
		Float v = row.get(String.valueOf(b));
		return v == null ? 0f : v;
	}

	/** Pixel advance width of {@code s} at {@code px}, kerning included. */
	public float width(String s, float px) {
		float sc = scale(px);
		float pen = 0f;
		char prev = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			Glyph g = byChar.get(c);
			// Characters without a glyph add nothing and leave prev unchanged, so kerning pairs
			// the glyphs on either side of them.
			if (g == null) continue;
			// Char 0 marks no previous glyph, so the first glyph gets no kerning.
			if (prev != 0) pen += kern(prev, c) * sc;
			pen += g.adv * sc;
			prev = c;
		}
		return pen;
	}
}
