// Stands in for Fabric API's event: listeners registered in phases, called phase by phase in the
// order the phase orderings give (phases with no ordering between them keep first-seen order).
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;

public final class Event<T> {
    public static final class_2960 DEFAULT_PHASE = class_2960.method_60655("fabric", "default");

    private final Map<class_2960, List<T>> phases = new LinkedHashMap<>();
    /** Pairs {first, second}: every listener of first runs before any of second. */
    private final List<class_2960[]> orderings = new ArrayList<>();
    /** Makes one listener out of the sorted listeners. */
    private final Function<List<T>, T> combine;

    public Event(Function<List<T>, T> combine) {
        this.combine = combine;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
    }

    public void register(T listener) { register(DEFAULT_PHASE, listener); }

    public void register(class_2960 phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
    }

    /**
     * A phase ordered against itself is accepted here; Fabric API throws for that.
     */
    public void addPhaseOrdering(class_2960 first, class_2960 second) {
        phases.computeIfAbsent(first, p -> new ArrayList<>());
        phases.computeIfAbsent(second, p -> new ArrayList<>());
        orderings.add(new class_2960[] {first, second});
    }

    /** One listener that calls every registered one, phase by phase. */
    public T invoker() {
        List<T> sorted = new ArrayList<>();
        List<class_2960> left = new ArrayList<>(phases.keySet());
        while (!left.isEmpty()) {
            // The first phase no remaining phase must precede (the first one left on a cycle).
            class_2960 next = left.get(0);
            for (class_2960 p : left) {
                if (orderings.stream().noneMatch(o -> o[1].equals(p) && left.contains(o[0]))) {
                    next = p;
                    break;
                }
            }
            left.remove(next);
            sorted.addAll(phases.get(next));
        }
        return combine.apply(sorted);
    }
}
