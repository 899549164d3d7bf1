/*
 * Holds one run of glyph quads that share a pipeline, atlas texture setup, pose and colour, and
 * replays its flat vertex array into the batch.
 */
package com.gardatix.lumilib.client.gpu;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fc;

/** A run of glyph quads from one SDF atlas; each vertex is x, y, u, v. */
public record GlyphRunState(RenderPipeline pipeline,
      class_11231 textureSetup,
      Matrix3x2fc pose,
      float[] verts,
      int argb,
      @Nullable class_8030 scissorArea,
      class_8030 bounds) implements class_11244 {

   public void method_70917(class_4588 vc) {
      // Steps four floats at a time (x, y, u, v), so verts.length must be a multiple of four or
      // the last read runs past the end. Every vertex gets the same argb.
      for (int i = 0; i < verts.length; i += 4)
         vc.method_70815(pose, verts[i], verts[i + 1]).method_22913(verts[i + 2], verts[i + 3]).method_39415(argb);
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
