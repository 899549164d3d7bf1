package com.gardatix.lumilib.client.gpu;

import com.gardatix.lumilib.LumiLib;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import net.minecraft.class_276;
import net.minecraft.class_310;

/**
 * A snapshot of the screen so far this frame, used as the backdrop that glass surfaces
 * sample from.
 */
public final class Backdrop {
   /**
    * Recreated whenever the framebuffer size changes; view always wraps the current texture.
    */
   private static GpuTexture texture;
   private static GpuTextureView view;
   private static int width, height;
   /**
    * Latches on the first failure; capture() then returns false for the rest of the session.
    */
   private static boolean broken;

   private Backdrop() {}

   /** Copies the framebuffer; false when refraction isn't possible this frame. */
   public static boolean capture() {
      if (broken) return false;
      try {
         class_276 fb = class_310.method_1551().method_1522();
         int fw = fb.field_1482, fh = fb.field_1481;
         if (fw <= 0 || fh <= 0) return false;
         if (texture == null || width != fw || height != fh) {
            // Releases the old pair before allocating one at the new size.
            close();
            // usage flags 5: copy destination and texture binding
            texture = RenderSystem.getDevice().createTexture(() -> "lumilib/backdrop",
                  5,
                  TextureFormat.RGBA8, fw, fh, 1, 1);
            view = RenderSystem.getDevice().createTextureView(texture);
            width = fw;
            height = fh;
         }
         // Copies the full frame from the origin, which fits because the texture was sized to fw
         // by fh above.
         RenderSystem.getDevice().createCommandEncoder()
               .copyTextureToTexture(fb.method_30277(), texture, 0, 0, 0, 0, 0, fw, fh);
         return true;
      } catch (Throwable t) {
         LumiLib.LOGGER.warn("[LumiLib] Screen capture not possible - glass without refraction.", t);
         broken = true;
         close();
         return false;
      }
   }

   public static GpuTextureView view() { return view; }

   /** True once a capture exists and capturing hasn't failed. */
   public static boolean ready() { return !broken && view != null; }

   private static void close() {
      try {
         if (view != null) view.close();
         if (texture != null) texture.close();
      } catch (Throwable ignored) {}
      // Cleared even when closing throws, so the next capture reallocates.
      view = null;
      texture = null;
      width = height = 0;
   }
}
