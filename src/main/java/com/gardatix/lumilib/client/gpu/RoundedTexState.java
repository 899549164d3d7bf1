/*
 * Describes an image quad with its corners cut to a radius. Radius and height are packed as in
 * RoundedRectState, using its limits. Its per-vertex coordinates are texture u and v, running 0 to
 * 1 across the quad, instead of offsets from the centre.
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
 * An image drawn with its four corners cut to the surface radius.
 */
public record RoundedTexState(RenderPipeline pipeline,
      class_11231 textureSetup,
      Matrix3x2fc pose,
      int x, int y, int w, int h,
      int radius, int argb,
      @Nullable class_8030 scissorArea,
      class_8030 bounds) implements class_11244 {

   public void method_70917(class_4588 vc) {
      int rr = Math.min(Math.max(radius, 0), RoundedRectState.MAX_RADIUS);
      int hh = Math.min(Math.max(h, 0), RoundedRectState.MAX_HEIGHT);
      int packed = (rr << 10) | hh;
      // Corners run in the same order as RoundedRectState, so u follows x and v follows y. The
      // width and packed word still go with every vertex beside u and v.
      emit(vc, x, y, 0f, 0f, packed);
      emit(vc, x, y + h, 0f, 1f, packed);
      emit(vc, x + w, y + h, 1f, 1f, packed);
      emit(vc, x + w, y, 1f, 0f, packed);
   }

   private void emit(class_4588 vc, int sx, int sy, float u, float v, int packed) {
      vc.method_70815(pose, sx, sy).method_22913(u, v).method_39415(argb).method_22921(w, packed);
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
