// Stands in for Minecraft's tickable sound instance: ticked every client tick until it is done.
package net.minecraft;

public abstract class class_1101 extends class_1113 {
    private boolean done;

    protected class_1101(class_3414 sound, class_3419 category, class_5819 random) {
        super(sound, category);
    }

    public abstract void method_16896();

    public boolean method_4793() { return done; }

    /** Stops the sound. */
    protected final void method_24876() { done = true; }
}
