// Stands in for Minecraft's screen rectangle.
package net.minecraft;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public record class_8030(int x, int y, int w, int h) {
    /** This rectangle under the pose. */
    public class_8030 method_65185(Matrix3x2fc pose) {
        // Poses here only translate and scale, so this is the same box as method_71523.
        return method_71523(pose);
    }

    /** The whole-pixel box around this rectangle's four corners under the pose. */
    public class_8030 method_71523(Matrix3x2fc pose) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Vector2f p = new Vector2f();
        for (int i = 0; i < 4; i++) {
            pose.transformPosition(i % 2 == 0 ? x : x + w, i < 2 ? y : y + h, p);
            minX = Math.min(minX, p.x); minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x); maxY = Math.max(maxY, p.y);
        }
        int left = (int) Math.floor(minX), top = (int) Math.floor(minY);
        return new class_8030(left, top, (int) Math.ceil(maxX) - left, (int) Math.ceil(maxY) - top);
    }
}
