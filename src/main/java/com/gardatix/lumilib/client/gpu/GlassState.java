/*
 * Describes one refracting glass quad for the batched pipeline and writes it as four vertices.
 * Each vertex carries its offset from the quad centre, the full width and a word packing radius
 * and height. Its texture setup is what Sdf.glass passes in: the Backdrop view with a linear
 * sampler.
 */
package com.gardatix.lumilib.client.gpu;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fc;

/**
 * A glass surface in the ordinary batched pipeline; the radius and height are packed
 * together into one vertex attribute alongside the width.
 */
public record GlassState(RenderPipeline pipeline,
      class_11231 textureSetup,
      Matrix3x2fc pose,
      int x, int y, int w, int h,
      int radius, int argb,
      @Nullable class_8030 scissorArea,
      class_8030 bounds) implements class_11244 {

   public void method_70917(class_4588 vc) {
      int rr = Math.min(Math.max(radius, 0), RoundedRectState.MAX_RADIUS);
      int hh = Math.min(Math.max(h, 0), RoundedRectState.MAX_HEIGHT);
      // Radius goes above bit 10 and height into the low ten bits: radius 8 and h 40 give 8<<10 |
      // 40 = 8232. Clamping keeps each part inside its field.
      int packed = (rr << 10) | hh;
      float halfW = w * 0.5f, halfH = h * 0.5f;
      emit(vc, x, y, -halfW, -halfH, packed);
      emit(vc, x, y + h, -halfW, halfH, packed);
      emit(vc, x + w, y + h, halfW, halfH, packed);
      emit(vc, x + w, y, halfW, -halfH, packed);
   }

   private void emit(class_4588 vc, int sx, int sy, float lx, float ly, int packed) {
      vc.method_70815(pose, sx, sy).method_22913(lx, ly).method_39415(argb).method_22921(w, packed);
   }

   public RenderPipeline comp_4055() {
      return pipeline;
   }

   public class_11231 comp_4056() {
      return textureSetup;
   }

   @Nullable
   public class_8030 comp_4069() {
      return scissorArea;
   }

   public class_8030 comp_4274() {
      return bounds;
   }
}
