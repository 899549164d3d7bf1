// Stands in for Minecraft's sound manager. Nothing is heard: it prints `sound <id> <volume>` when a
// sound starts, ticks the tickable ones and prints `sound-stop <id>` when one is done, and prints
// `volume <category> <value>` when a category volume is set.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.host.Out;

public class class_1144 {
    /** The tickable sounds playing; one-shot sounds end at once (there is no audio to wait for). */
    private final List<class_1101> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        Out.line("sound " + sound.sound.id() + " " + Out.num(sound.field_5442));
        if (sound instanceof class_1101 tickable) playing.add(tickable);
    }

    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }

    public void method_76570(class_3419 category, float volume) {
        Out.line("volume " + category.id + " " + Out.num(volume));
    }

    /** Stand-in internal: one client tick of the tickable sounds. */
    public void tick() {
        for (class_1101 sound : List.copyOf(playing)) {
            if (!sound.method_4793()) sound.method_16896();
            if (sound.method_4793()) {
                playing.remove(sound);
                Out.line("sound-stop " + sound.sound.id());
            }
        }
    }
}
