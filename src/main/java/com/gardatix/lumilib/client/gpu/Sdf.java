/*
 * Builds and caches render pipelines for rounded surfaces, refracting glass and rounded images,
 * then hands one state record per draw to ctx.field_59826. Theme values are baked into the shaders
 * as defines, so the style and glass pipelines hold only until paletteChanged clears them. Each
 * draw method returns true once it has queued the state or when the size is empty. It returns
 * false when a size limit, a missing backdrop or texture, or a failed build means the caller must
 * draw another way. The rectangle set with clip is passed through the current pose and attached to
 * each queued state.
 */
package com.gardatix.lumilib.client.gpu;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.client.Theme;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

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
import org.joml.Matrix3x2fc;

/**
 * Draws LumiLib's analytic rounded surfaces.
 *
 * <p>With shaders this is one pipeline draw - the quad's own vertices upload, so the
 * surface joins the rest of the batch. When a pipeline can't be built the draw calls
 * return false and callers fall back to their sprite path.
 */
public final class Sdf {
	private Sdf() {}

	/**
	 * Picks both the band set and the cached pipeline; FLAT bakes every band alpha and the gain to
	 * zero.
	 */
	public enum Style { PANEL, CARD, FLAT }

	/** Per-style band alphas and edge gain, baked into the shader as defines. */
	private record Bands(int rim, int bevelLight, int bevelDark, int inner, int spec, int lens, float gain) {}

	private static Bands bands(Style style) {
		return switch (style) {
			case PANEL -> new Bands(Theme.RIM, Theme.BEVEL_LIGHT, Theme.BEVEL_DARK, Theme.INNER, Theme.SPEC, Theme.LENS, Theme.DENS);
			case CARD -> new Bands(Theme.RIM_CARD, Theme.BEVEL_LIGHT_CARD, Theme.BEVEL_DARK_CARD, Theme.INNER_CARD, Theme.SPEC_CARD, Theme.LENS_CARD, Theme.DENS_CARD);
			case FLAT -> new Bands(0, 0, 0, 0, 0, 0, 0f);
		};
	}

	/**
	 * Filled lazily by pipeline(style). The broken flag disables every style after the first
	 * failed build, until paletteChanged runs.
	 */
	private static final Map<Style, RenderPipeline> PIPELINES = new EnumMap<>(Style.class);
	private static boolean broken;
	/**
	 * Shared by all three draw methods; it stays as set until clip is called again, including with
	 * null.
	 */
	private static class_8030 clip;
	/** Drops the cached pipelines so they are rebuilt against the new palette - shader colors are compile-time. */
	public static void paletteChanged() {
		// Clears the style and glass caches and their failure flags, so the next draw retries the
		// build. The rounded-image pipeline takes no theme defines and is left as it is, failed or
		// not.
		PIPELINES.clear();
		glassPipeline = null;
		broken = false;
		glassBroken = false;
	}

	/**
	 * Returns the top byte as 0..1; for example 0x80FFFFFF gives 128/255, about 0.502. Only the
	 * alpha of each theme colour reaches the shader.
	 */
	private static float alpha(int argb) { return ((argb >>> 24) & 0xFF) / 255f; }

	private static RenderPipeline pipeline(Style style) {
		if (broken) return null;
		RenderPipeline cached = PIPELINES.get(style);
		if (cached != null) return cached;
		try {
			Bands b = bands(style);
			RenderPipeline built = RenderPipeline.builder()
					.withLocation(class_2960.method_60655("lumilib", "pipeline/rounded_" + style.name().toLowerCase(Locale.ROOT)))
					.withVertexShader(class_2960.method_60655("lumilib", "core/rounded"))
					.withFragmentShader(class_2960.method_60655("lumilib", "core/rounded"))
					.withShaderDefine("RIM_A", alpha(b.rim()))
					.withShaderDefine("BEVEL_L", alpha(b.bevelLight()))
					.withShaderDefine("BEVEL_D", alpha(b.bevelDark()))
					.withShaderDefine("INNER_A", alpha(b.inner()))
					.withShaderDefine("SPEC_A", alpha(b.spec()))
					.withShaderDefine("LENS_A", alpha(b.lens()))
					.withShaderDefine("EDGE_GAIN", b.gain())
					.withUniform("DynamicTransforms", class_10789.field_60031)
					.withUniform("Projection", class_10789.field_60031)
					.withVertexFormat(class_290.field_1584, VertexFormat.class_5596.field_27382)
					.withBlend(BlendFunction.TRANSLUCENT)
					.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
					.withDepthWrite(false)
					.withCull(false)
					.build();
			PIPELINES.put(style, built);
			return built;
		} catch (Throwable t) {
			// Any build error counts as no shader support, and the flag makes later calls return
			// null at once instead of retrying the build.
			broken = true;
			LumiLib.LOGGER.warn("[LumiLib] Shader-drawn rounded surfaces unavailable, falling back to sprites.", t);
			return null;
		}
	}

	/** Clip rectangle applied to shader-drawn surfaces. */
	public static void clip(class_8030 rect) { clip = rect; }
	public static class_8030 clip() { return clip; }

	/** The current clip transformed by {@code pose}, or null when none is set. */
	static class_8030 clipFor(Matrix3x2fc pose) {
		class_8030 c = clip;
		return c == null ? null : c.method_65185(pose);
	}

	/** True when shader-drawn surfaces render; false means use the sprite fallback. */
	public static boolean available() {
		// Only PANEL is tried, and trying it builds and caches that pipeline as a side effect.
		return pipeline(Style.PANEL) != null;
	}

	private static RenderPipeline glassPipeline;
	private static boolean glassBroken;

	/**
	 * Refracting rounded glass, sampled from the captured {@link Backdrop}. The surface
	 * joins the ordinary batch; false when it can't be drawn.
	 */
	public static boolean glass(class_332 ctx, int x, int y, int w, int h,
										 int radius, int argb) {
		// An empty surface needs nothing drawn and counts as handled, so callers skip their
		// fallback.
		if (w <= 0 || h <= 0) return true;
		// A larger height or radius would be clamped when packed into the vertex word, so such
		// surfaces are refused here and go to the fallback.
		if (h > RoundedRectState.MAX_HEIGHT || radius > RoundedRectState.MAX_RADIUS) return false;
		// Without a capture there is no backdrop view to bind for the shader to sample.
		if (!Backdrop.ready()) return false;
		RenderPipeline p = glassPipeline();
		if (p == null) return false;
		try {
			Matrix3x2fStack pose = ctx.method_51448();
			// The pose is copied into a new Matrix3x2f so later changes to the stack don't alter
			// the queued state. The bounds are the same rectangle taken through that pose.
			ctx.field_59826.method_70919(new GlassState(p,
					class_11231.method_70900(Backdrop.view(),
							RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)),
					new Matrix3x2f(pose), x, y, w, h, radius, argb, clipFor(pose),
					new class_8030(x, y, w, h).method_71523(pose)));
			return true;
		} catch (Throwable t) {
			LumiLib.LOGGER.warn("[LumiLib] Glass surface failed.", t);
			// A failure while queuing disables glass just as a failed build does; only
			// paletteChanged clears it.
			glassBroken = true;
			return false;
		}
	}

	private static RenderPipeline glassPipeline() {
		if (glassBroken) return null;
		// Built once and then reused; glassBroken stops further build attempts after a failure.
		if (glassPipeline != null) return glassPipeline;
		try {
			// Uses the same vertex format, blend and depth settings as the style pipelines. It
			// adds Sampler0 for the backdrop and defines for refraction, blur, dispersion, the
			// Fresnel edge and tone.
			glassPipeline = RenderPipeline.builder()
					.withLocation(class_2960.method_60655("lumilib", "pipeline/glass"))
					.withVertexShader(class_2960.method_60655("lumilib", "core/glass"))
					.withFragmentShader(class_2960.method_60655("lumilib", "core/glass"))
					.withShaderDefine("RIM_A", alpha(Theme.RIM))
					.withShaderDefine("BEVEL_L", alpha(Theme.BEVEL_LIGHT))
					.withShaderDefine("BEVEL_D", alpha(Theme.BEVEL_DARK))
					.withShaderDefine("LENS_A", alpha(Theme.LENS))
					.withShaderDefine("SPEC_A", alpha(Theme.SPEC))
					.withShaderDefine("REFRACT_PX", Theme.REFRACT)
					.withShaderDefine("THICK_PX", Theme.THICK)
					.withShaderDefine("BLUR_PX", Theme.BLUR)
					.withShaderDefine("DISPERSE", Theme.DISPERSE)
					.withShaderDefine("FRESNEL_PX", Theme.FRESNEL)
					.withShaderDefine("FRESNEL_HARD", Theme.FRESNEL_H)
					.withShaderDefine("FRESNEL_A", alpha(Theme.FRESNEL_A))
					.withShaderDefine("TONE_FLOOR", Theme.TONE_FLOOR)
					.withShaderDefine("TONE_CEIL", Theme.TONE_CEIL)
					.withShaderDefine("SATURATION", Theme.SATURATION)
					.withSampler("Sampler0")
					.withUniform("DynamicTransforms", class_10789.field_60031)
					.withUniform("Projection", class_10789.field_60031)
					.withVertexFormat(class_290.field_1584, VertexFormat.class_5596.field_27382)
					.withBlend(BlendFunction.TRANSLUCENT)
					.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
					.withDepthWrite(false)
					.withCull(false)
					.build();
			return glassPipeline;
		} catch (Throwable t) {
			LumiLib.LOGGER.warn("[LumiLib] Glass pipeline not built - surfaces stay unrefracted.", t);
			glassBroken = true;
			return null;
		}
	}

	/** Queues a flat analytic rounded surface; false means use the sprite path. */
	public static boolean roundedRect(class_332 ctx, Style style, int x, int y, int w, int h,
												 int radius, int argb) {
		if (w <= 0 || h <= 0) return true;
		// No radius check is needed here because RoundedRectState clamps it to 0..31; a height
		// over 1023 would be clamped too, so it goes to the fallback.
		if (h > RoundedRectState.MAX_HEIGHT) return false;
		RenderPipeline p = pipeline(style);
		if (p == null) return false;
		Matrix3x2fStack pose = ctx.method_51448();
		// Copies the pose for the same reason as glass. The style picks the pipeline, and with it
		// the baked band alphas.
		ctx.field_59826.method_70919(new RoundedRectState(p, new Matrix3x2f(pose),
				x, y, w, h, radius, argb, clipFor(pose),
				new class_8030(x, y, w, h).method_71523(pose)));
		return true;
	}

	private static RenderPipeline texPipeline;
	private static boolean texBroken;

	private static RenderPipeline texPipeline() {
		// Built on first use. texBroken is never cleared, so after one failure every later rounded
		// image goes to the caller's other path.
		if (texPipeline == null && !texBroken) {
			try {
				texPipeline = RenderPipeline.builder()
						.withLocation(class_2960.method_60655("lumilib", "pipeline/rounded_tex"))
						.withVertexShader(class_2960.method_60655("lumilib", "core/rounded_tex"))
						.withFragmentShader(class_2960.method_60655("lumilib", "core/rounded_tex"))
						.withSampler("Sampler0")
						.withUniform("DynamicTransforms", class_10789.field_60031)
						.withUniform("Projection", class_10789.field_60031)
						.withVertexFormat(class_290.field_1584, VertexFormat.class_5596.field_27382)
						.withBlend(BlendFunction.TRANSLUCENT)
						.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
						.withDepthWrite(false)
						.withCull(false)
						.build();
				return texPipeline;
			} catch (Throwable t) {
				texBroken = true;
				LumiLib.LOGGER.warn("[LumiLib] Rounded image corners unavailable, drawing raw.", t);
			}
			// Reached after a failed build, when texPipeline is still null.
			return texPipeline;
		}
		return texPipeline;
	}

	/** Queues {@code texture} tinted by {@code argb} with its corners cut to {@code radius}.
	 * False means the caller should draw it another way. */
	public static boolean roundedTexture(class_332 ctx, class_2960 texture,
													 int x, int y, int w, int h, int radius, int argb) {
		if (w <= 0 || h <= 0) return true;
		if (h > RoundedRectState.MAX_HEIGHT) return false;
		RenderPipeline p = texPipeline();
		if (p == null) return false;
		// Looked up through class_310.method_1551().method_1531(); a null result returns false, so
		// no state is queued without an image.
		class_1044 tex = class_310.method_1551().method_1531().method_4619(texture);
		if (tex == null) return false;
		Matrix3x2fStack pose = ctx.method_51448();
		ctx.field_59826.method_70919(new RoundedTexState(p,
				class_11231.method_70900(tex.method_71659(),
						RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)),
				new Matrix3x2f(pose), x, y, w, h, radius, argb, clipFor(pose),
				new class_8030(x, y, w, h).method_71523(pose)));
		return true;
	}
}
