// Stands in for Minecraft's GUI render state (the type of class_332.field_59826): records queued element states.
package standin.render;

import java.util.List;

import net.minecraft.class_11244;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2fc;

public class GuiRenderState {
    private final List<String> log;

    public GuiRenderState(List<String> log) { this.log = log; }

    /**
     * Queues an element: its vertices are built at once (proving they build) and a `state` line
     * records its on-screen bounds and the colour its vertices carry, when they carry one.
     */
    public void method_70919(class_11244 state) {
        // Nothing is kept for drawing: the game's render state holds the element for a later
        // render pass, while here only a log line remains.
        Vertices v = new Vertices();
        state.method_70917(v);
        class_8030 b = state.comp_4274();
        log.add("state " + state.getClass().getSimpleName() + " " + b.x() + "," + b.y() + " " + b.w() + "x" + b.h()
                + (v.colour == null ? "" : String.format(" #%08X", v.colour)));
    }

    /** Takes the vertices an element writes and keeps the first colour. */
    private static final class Vertices implements class_4588 {
        Integer colour;

        public class_4588 method_70815(Matrix3x2fc pose, float x, float y) { return this; }
        public class_4588 method_22913(float u, float v) { return this; }
        public class_4588 method_39415(int argb) {
            if (colour == null) colour = argb;
            return this;
        }
        public class_4588 method_22921(int u, int v) { return this; }
    }
}
