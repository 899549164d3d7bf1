// Stands in for Minecraft's toast manager. No vanilla toast is ever shown here, so no slot is
// taken and its draw draws nothing; no mixin is applied to it.
package net.minecraft;

import java.util.BitSet;

public class class_374 {
    /** Occupied toast slots. */
    private final BitSet field_39931 = new BitSet();

    /**
     * Draws nothing here, and method_48221 stays at 1.0 whatever the options say.
     */
    public void method_1996(class_332 ctx) {}

    /** The notification-time multiplier of the options. */
    public double method_48221() { return 1.0; }
}
