// Stands in for YACL's controller builder; in the stand-in it only formats an option's value.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    default String format(T value) { return String.valueOf(value); }
}
