package com.gardatix.lumilib.api;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Declarative settings page. The builder derives translation keys by convention:
 *
 * <pre>
 *   &lt;modId&gt;.group.&lt;sectionKey&gt;         section header
 *   &lt;modId&gt;.option.&lt;key&gt;               row label
 *   &lt;modId&gt;.option.&lt;key&gt;.desc          optional description (omit the entry to skip it)
 * </pre>
 *
 * <p>Rows are a small set of concrete types ({@link Toggle}, {@link Slider}, {@link Action},
 * {@link Colour}, {@link Note}, {@link ListRow}), one per widget.
 */
public final class SettingsPage {
    private final List<Section> sections;
    private final @Nullable Runnable save;
    /** Restorers keyed by row identity. Only rows with a registered default contribute one. */
    private final Map<Row, Reset> resets;
    /** Optional probe whose value changes when the page's content changes. {@code null} means the
     *  page never needs to be rebuilt. */
    private final @Nullable IntSupplier refresh;

    private SettingsPage(List<Section> sections, @Nullable Runnable save,
                         Map<Row, Reset> resets, @Nullable IntSupplier refresh) {
        // Sections are copied here; each section's rows were already copied when that section was
        // flushed.
        this.sections = List.copyOf(sections);
        this.save = save;
        this.resets = resets;
        this.refresh = refresh;
    }

    /** Whatever the refresh probe is currently reading, or {@code 0} when the page never rebuilds. */
    public int refreshKey() { return refresh == null ? 0 : refresh.getAsInt(); }

    public List<Section> sections() { return sections; }

    /** A restorer and a check whether the setting is already at its default. */
    private record Reset(Runnable apply, BooleanSupplier atDefault) {}

    /** True when {@code row} was registered with a default and so has something to restore. */
    public boolean canReset(@Nullable Row row) {
        // Lookup is by identity, so only the exact instance that was registered matches, not an
        // equal copy.
        return row != null && resets.containsKey(row);
    }

    /** True when there is at least one registered default on the page. */
    public boolean canResetAny() { return !resets.isEmpty(); }

    /** True when the row reports nothing to restore. Rows that were never registered are at
     *  default by definition. */
    public boolean isDefault(@Nullable Row row) {
        Reset r = row == null ? null : resets.get(row);
        // A null row, or one with no registered default, counts as being at its default.
        return r == null || r.atDefault().getAsBoolean();
    }

    /**
     * Restore one row's default through its own setter and save at once.
     * @return whether anything changed
     */
    public boolean reset(@Nullable Row row) {
        Reset r = row == null ? null : resets.get(row);
        // A row already at its default is left alone and causes no save.
        if (r == null || r.atDefault().getAsBoolean()) return false;
        r.apply().run();
        saveNow();
        return true;
    }

    /**
     * Restore every default on the page. Saves once for the lot rather than once per row.
     * @return whether anything was restored
     */
    public boolean resetAll() {
        boolean any = false;
        // Iteration follows the identity map's order, which is unspecified, so setters run in no
        // fixed order relative to registration.
        for (Reset r : resets.values()) {
            if (!r.atDefault().getAsBoolean()) {
                r.apply().run();
                any = true;
            }
        }
        // Skipped when nothing was restored, so resetting a page already at its defaults triggers
        // no save.
        if (any) saveNow();
        return any;
    }

    /**
     * Without a save hook, resets still change values but nothing is persisted.
     */
    public void saveNow() { if (save != null) save.run(); }

    public record Section(class_2561 title, List<Row> rows) {}

    /** A single settings widget. */
    public interface Row {
        /** Row caption, translated from {@code <modId>.option.<key>}. */
        class_2561 label();
        /** Optional description; {@code null} when there is none. */
        @Nullable class_2561 description();
    }

    /**
     * Boolean switch. Writes through {@code setter}.
     */
    public record Toggle(class_2561 label, @Nullable class_2561 description,
                         BooleanSupplier getter, Consumer<Boolean> setter) implements Row {}

    /** Button that runs {@code onClick}, for actions that don't toggle a value. */
    public record Action(class_2561 label, @Nullable class_2561 description, Runnable onClick) implements Row {}

    /**
     * Number in {@code [min, max]} snapped to a step grid. {@code integer} rounds to whole numbers.
     */
    public record Slider(class_2561 label, @Nullable class_2561 description,
                         double min, double max, double step, boolean integer,
                         DoubleSupplier getter, DoubleConsumer setter) implements Row {
        /** Clamps {@code v} into range and snaps it to the step grid anchored at {@code min}. */
        public double clamp(double v) {
            double c = Math.max(min, Math.min(max, v));
            // A step of zero or less turns snapping off, and only the range clamp applies.
            if (step > 0) {
                // Snaps to the grid counted from min, not from zero. With min 0, max 1, step 0.25,
                // an input of 0.6 gives round(2.4) = 2 steps, so 0.5.
                c = min + Math.round((c - min) / step) * step;
                // Clamp again because rounding can go past max when max is off the grid. With min
                // 0, max 1, step 0.4, an input of 1 gives round(2.5) = 3 steps, so 1.2, which is
                // pulled back to 1.
                c = Math.max(min, Math.min(max, c));
            }
            // Integer rounding is the last step, after snapping, so a fractional step still yields
            // whole numbers.
            return integer ? Math.round(c) : c;
        }
        /** Normalised position of the current value in {@code [0,1]}. */
        public double fraction() {
            // An empty or inverted range returns 0 instead of dividing by zero or a negative span.
            // With min 10, max 20 and a value of 15 the result is 0.5; values outside the range
            // pin to 0 or 1.
            return max <= min ? 0 : Math.max(0, Math.min(1, (getter.getAsDouble() - min) / (max - min)));
        }
    }

    /** Packed 0xAARRGGBB colour edited as four channel sliders. */
    public record Colour(class_2561 label, @Nullable class_2561 description,
                         IntSupplier getter, IntConsumer setter) implements Row {
        /** The four editable channels, each reusing the {@link Slider} maths. */
        public List<Slider> channels() {
            // Channels are listed R, G, B, A even though alpha sits in the top byte.
            return List.of(
                    channel("R", 16), channel("G", 8),
                    channel("B", 0), channel("A", 24));
        }
        /**
         * Each call builds new Slider instances, and none of them is registered for reset.
         */
        private Slider channel(String name, int shift) {
            // The getter masks after shifting, which drops the sign bits an arithmetic shift
            // copies down when alpha is 0x80 or above.
            return new Slider(class_2561.method_43470(name), null, 0, 255, 1, true,
                    () -> (getter.getAsInt() >> shift) & 0xFF,
                    v -> {
                        int whole = getter.getAsInt();
                        // Only the low eight bits of the rounded value are kept, so an
                        // out-of-range value wraps instead of spilling into the neighbouring
                        // channel: 256 becomes 0 and -1 becomes 0xFF.
                        int part = ((int) Math.round(v)) & 0xFF;
                        // Clears only this channel's byte and writes the new one, leaving the
                        // other three untouched. Setting G (shift 8) to 0xFF on 0xFF102030 gives
                        // 0xFF10FF30.
                        setter.accept((whole & ~(0xFF << shift)) | (part << shift));
                    });
        }
    }

    /**
     * Read-only line of text; {@code warning} marks it as a warning.
     */
    public record Note(class_2561 label, @Nullable class_2561 description, boolean warning) implements Row {}

    /**
     * List of entries, each of which may open its own page or run an action.
     */
    public record ListRow(class_2561 label, @Nullable class_2561 description,
                          Supplier<List<ListRow.Entry>> entries, @Nullable Runnable onAdd,
                          /** Removes the entry at the given index. {@code null} leaves the list fixed. */
                          @Nullable IntConsumer onRemove,
                          /** The most entries the list may hold for adding, or {@code 0} or less for unlimited. */
                          int max) implements Row {
        /**
         * The entries supplier is evaluated on every call, so the limit applies to the list as it
         * is now. With max 3 and three entries, nothing more may be added.
         */
        public boolean canAdd() { return onAdd != null && (max <= 0 || entries.get().size() < max); }

        /**
         * @param sub      optional secondary line under the label
         * @param page     the entry's own page, or {@code null} if it has none
         * @param muted    rendered dim
         * @param onClick  what the entry runs instead of opening a page, or {@code null}
         */
        public record Entry(@Nullable class_1799 icon, class_2561 label, @Nullable class_2561 sub,
                            @Nullable Supplier<SettingsPage> page, boolean muted,
                            @Nullable Runnable onClick) {
            /** Entry opening a page, without a secondary line or action. */
            public Entry(@Nullable class_1799 icon, class_2561 label,
                         Supplier<SettingsPage> page, boolean muted) {
                this(icon, label, null, page, muted, null);
            }
            /** Entry opening a page, not muted. */
            public Entry(@Nullable class_1799 icon, class_2561 label, Supplier<SettingsPage> page) {
                this(icon, label, null, page, false, null);
            }
            /** Entry opening a page. */
            public static Entry of(@Nullable class_1799 icon, class_2561 label, @Nullable class_2561 sub,
                                   Supplier<SettingsPage> page, boolean muted) {
                return new Entry(icon, label, sub, page, muted, null);
            }
            /** Entry that runs {@code onClick} instead of opening a page. */
            public static Entry action(@Nullable class_1799 icon, class_2561 label, Runnable onClick) {
                return new Entry(icon, label, null, null, false, onClick);
            }
            public static Entry action(@Nullable class_1799 icon, class_2561 label, @Nullable class_2561 sub,
                                       Runnable onClick) {
                return new Entry(icon, label, sub, null, false, onClick);
            }
        }
    }

    /** Start building a page whose keys live under {@code <modId>.*}. */
    public static Builder builder(String modId) { return new Builder(modId); }

    public static final class Builder {
        private final String modId;
        private final List<Section> sections = new ArrayList<>();
        // Identity, because two rows with equal components are still different rows.
        private final Map<Row, Reset> resets = new IdentityHashMap<>();
        private class_2561 currentTitle;
        private List<Row> currentRows;
        private Runnable save;
        private IntSupplier refresh;

        private Builder(String modId) { this.modId = modId; }

        /** Open a new section header. Rows added after this (until the next section) belong to it. */
        public Builder section(String id) {
            // Flushing first closes the previous section; a section that received no rows is
            // dropped instead of kept as an empty header.
            flush();
            currentTitle = class_2561.method_43471(modId + ".group." + id);
            currentRows = new ArrayList<>();
            return this;
        }

        public Builder toggle(String id, BooleanSupplier getter, Consumer<Boolean> setter) {
            return row(new Toggle(label(id), description(id), getter, setter));
        }

        public Builder action(String id, Runnable onClick) {
            return row(new Action(label(id), description(id), onClick));
        }

        public Builder slider(String id, float min, float max, float step,
                              Supplier<Float> getter, Consumer<Float> setter) {
            return row(new Slider(label(id), description(id), min, max, step, false,
                    () -> getter.get().doubleValue(), v -> setter.accept((float) v)));
        }

        public Builder intSlider(String id, int min, int max, int step,
                                 Supplier<Integer> getter, Consumer<Integer> setter) {
            return row(new Slider(label(id), description(id), min, max, step, true,
                    () -> getter.get().intValue(), v -> setter.accept((int) Math.round(v))));
        }

        public Builder list(String id, Supplier<List<ListRow.Entry>> entries,
                            @Nullable Runnable onAdd, @Nullable IntConsumer onRemove,
                            int max) {
            return row(new ListRow(label(id), description(id), entries, onAdd, onRemove, max));
        }

        public Builder color(String id, Supplier<Integer> getter, Consumer<Integer> setter) {
            return row(new Colour(label(id), description(id),
                    () -> getter.get().intValue(), v -> setter.accept(v)));
        }

        /** {@link #toggle} plus the row's standard value, registered for reset. */
        public Builder toggle(String id, BooleanSupplier getter, Consumer<Boolean> setter, boolean standard) {
            Toggle t = new Toggle(label(id), description(id), getter, setter);
            resets.put(t, new Reset(() -> setter.accept(standard), () -> getter.getAsBoolean() == standard));
            return row(t);
        }

        /** {@link #slider} plus the row's standard value, registered for reset. */
        public Builder slider(String id, float min, float max, float step,
                              Supplier<Float> getter, Consumer<Float> setter, float standard) {
            Slider s = new Slider(label(id), description(id), min, max, step, false,
                    () -> getter.get().doubleValue(), v -> setter.accept((float) v));
            // Half a step in either direction rather than an exact compare, since a dragged value
            // rarely lands exactly on the standard.
            float tol = Math.max(step, 0.0001F) / 2F;
            resets.put(s, new Reset(() -> setter.accept(standard),
                    () -> Math.abs(getter.get() - standard) <= tol));
            return row(s);
        }

        /** {@link #intSlider} plus the row's standard value, registered for reset. */
        public Builder intSlider(String id, int min, int max, int step,
                                 Supplier<Integer> getter, Consumer<Integer> setter, int standard) {
            Slider s = new Slider(label(id), description(id), min, max, step, true,
                    () -> getter.get().intValue(), v -> setter.accept((int) Math.round(v)));
            resets.put(s, new Reset(() -> setter.accept(standard), () -> getter.get().intValue() == standard));
            return row(s);
        }

        /** {@link #color} plus the row's standard value, registered for reset. */
        public Builder color(String id, Supplier<Integer> getter, Consumer<Integer> setter, int standard) {
            Colour c = new Colour(label(id), description(id),
                    () -> getter.get().intValue(), v -> setter.accept(v));
            resets.put(c, new Reset(() -> setter.accept(standard), () -> getter.get().intValue() == standard));
            return row(c);
        }

        /** Register an arbitrary row together with its own restorer and default check, which makes
         *  {@link SettingsPage#canReset} true for the row. */
        public Builder row(Row row, Runnable toDefault, BooleanSupplier atDefault) {
            // Registering the same row instance again replaces its earlier restorer.
            resets.put(row, new Reset(toDefault, atDefault));
            return row(row);
        }

        /** Read-only line of text. */
        public Builder note(String id) { return row(new Note(label(id), description(id), false)); }
        /** {@link #note} marked as a warning. */
        public Builder warning(String id) { return row(new Note(label(id), description(id), true)); }

        /** Append a pre-built row to the current section, opening an untitled one if needed. */
        public Builder row(Row row) {
            // The implicit section's title key is "<modId>.group." with an empty id.
            if (currentRows == null) section("");
            currentRows.add(row);
            return this;
        }

        /** Persist hook run by {@link SettingsPage#saveNow}. */
        public Builder save(Runnable save) { this.save = save; return this; }

        /**
         * Probe whose value, read through {@link SettingsPage#refreshKey}, changes when the page
         * needs rebuilding.
         */
        public Builder refreshWhen(IntSupplier version) { this.refresh = version; return this; }

        public SettingsPage build() {
            // The open section only joins the list in flush, so without this call the rows added
            // after the last section() would be lost.
            flush();
            return new SettingsPage(sections, save, resets, refresh);
        }

        private void flush() {
            if (currentRows != null && !currentRows.isEmpty()) {
                sections.add(new Section(currentTitle, List.copyOf(currentRows)));
            }
            currentRows = null;
        }

        private class_2561 label(String id) {
            return class_2561.method_43471(modId + ".option." + id);
        }

        /** Optional description; absent when the key has no translation. */
        private @Nullable class_2561 description(String id) {
            String key = modId + ".option." + id + ".desc";
            class_2561 t = class_2561.method_43471(key);
            // A key that comes back as its own string counts as untranslated. The row shows no
            // description until a ".desc" entry exists.
            return key.equals(t.getString()) ? null : t;
        }
    }
}
