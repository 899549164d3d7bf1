// Stands in for Minecraft's client play network handler: one per connection.
package net.minecraft;

public class class_634 {
}
