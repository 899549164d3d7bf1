/*
 * Describes one untextured rounded surface for the batched pipeline and writes it as four
 * vertices. Each vertex carries its corner's offset from the quad centre, the full width and a
 * word packing radius and height; GlassState and RoundedTexState reuse this packing and its
 * limits.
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
 * One rounded surface in the ordinary batched pipeline: the whole quad is uploaded as
 * vertices.
 */
public record RoundedRectState(RenderPipeline pipeline,
      Matrix3x2fc pose,
      int x, int y, int w, int h,
      int radius, int argb,
      @Nullable class_8030 scissorArea,
      class_8030 bounds) implements class_11244 {

   /**
    * These limits are the largest values the packed word holds: five bits of radius above ten bits
    * of height. Sdf refuses surfaces taller than MAX_HEIGHT before it builds any state.
    */
   public static final int MAX_RADIUS = 31;
   public static final int MAX_HEIGHT = 1023;

   /**
    * This record has no texture field, so it returns the fixed setup from
    * class_11231.method_70899() instead.
    */
   public class_11231 comp_4056() {
      return class_11231.method_70899();
   }

   public void method_70917(class_4588 vc) {
      int rr = Math.min(Math.max(radius, 0), MAX_RADIUS);
      int hh = Math.min(Math.max(h, 0), MAX_HEIGHT);
      int packed = (rr << 10) | hh;
      // Offsets are measured from the centre, so w 100 and h 40 give ±50 and ±20. Corners go
      // (x,y), (x,y+h), (x+w,y+h), (x+w,y).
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

   @Nullable
   public class_8030 comp_4069() {
      return scissorArea;
   }

   public class_8030 comp_4274() {
      return bounds;
   }
}
