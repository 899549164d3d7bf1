// Stands in for Minecraft's enchantment: its description (name) and maximum level.
package net.minecraft;

public class class_1887 {
    private final class_2561 description;
    private final int maxLevel;

    public class_1887(class_2561 description, int maxLevel) {
        this.description = description;
        this.maxLevel = maxLevel;
    }

    public class_2561 comp_2686() { return description; }

    public int method_8183() { return maxLevel; }
}
