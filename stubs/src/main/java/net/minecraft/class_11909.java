// Stands in for Minecraft's mouse click: GUI position and the button (0 = left).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int comp_4800) {
}
