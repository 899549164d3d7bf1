// Stands in for Minecraft's native image: a decoded PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 {
    /**
     * Only the size is kept; the pixels are dropped here, though the game's image holds them.
     */
    final int width, height;

    private class_1011(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
    }

    /** Reads a PNG; IOException when the stream holds no image. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new class_1011(image);
    }
}
