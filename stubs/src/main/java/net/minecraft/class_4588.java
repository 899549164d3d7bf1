// Stands in for Minecraft's vertex consumer: each call writes one element of the current vertex.
package net.minecraft;

import org.joml.Matrix3x2fc;

public interface class_4588 {
    /** Starts a vertex at x, y under the pose. */
    class_4588 method_70815(Matrix3x2fc pose, float x, float y);

    /** Texture coordinates. */
    class_4588 method_22913(float u, float v);

    /** Colour, ARGB. */
    class_4588 method_39415(int argb);

    /** The second pair of integer coordinates (light). */
    class_4588 method_22921(int u, int v);
}
