// Stands in for Minecraft's item constants, looked up in the item registry (standin.content.Bootstrap).
package net.minecraft;

import standin.content.Bootstrap;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = Bootstrap.item("air");
}
