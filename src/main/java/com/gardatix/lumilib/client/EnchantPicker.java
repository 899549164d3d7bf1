/*
 * Lets a player choose an enchantment and a level, then hands both to the caller's onPick.
 * EnchantPicker fills its list once per instance, from the world's enchantment registry or,
 * without one, from VANILLA_MAX. It sorts the list by name and refilters whenever the search text
 * changes. Clicking an unblocked row opens LevelScreen at the enchantment's usual max. LevelScreen
 * keeps the level in 1..enchantLevelLimit through one clamping setter shared by the buttons, arrow
 * keys and the logarithmic slider, and only confirm calls onPick.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.Numbers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7924;

import org.lwjgl.glfw.GLFW;

/**
 * Enchantment search with a scrollable list, rendered as a panel on its own screen like
 * {@link ItemPicker}. A pick goes on to {@link LevelScreen}, which also opens on its own.
 */
public final class EnchantPicker extends ScaledScreen implements LumiScreen {
    /**
     * Row height of the list; clicks map to rows by dividing their offset by it.
     */
    private static final int ROW = 20;
    /**
     * Number of visible rows: the list shows a window of this many entries starting at scroll.
     */
    private static final int ROWS = 10;
    private static final int LIST_W = 280;
    private static final int PANEL_PAD = 16;
    private static final int FIELD_H = 22;
    private static final int GAP = 12;
    /** Both screens share the panel's width and column: 280 + 32 = 312, at (960 - 312) / 2 = 324. */
    private static final int PANEL_W = LIST_W + PANEL_PAD * 2;
    private static final int PANEL_X = (DESIGN_W - PANEL_W) / 2;
    /**
     * The content column sits 16 px inside the panel, at x = 340, and both screens align their
     * fields and buttons to it.
     */
    private static final int LEFT = PANEL_X + PANEL_PAD;

    /**
     * Every vanilla enchantment by path, with its max level. Names and levels come from here
     * only when no world registry knows the id (see {@link LumiLibApi#enchantMaxLevel}).
     */
    public static final Map<String, Integer> VANILLA_MAX = Map.ofEntries(
            Map.entry("aqua_affinity", 1), Map.entry("bane_of_arthropods", 5),
            Map.entry("binding_curse", 1), Map.entry("blast_protection", 4),
            Map.entry("breach", 4), Map.entry("channeling", 1), Map.entry("density", 5),
            Map.entry("depth_strider", 3), Map.entry("efficiency", 5),
            Map.entry("feather_falling", 4), Map.entry("fire_aspect", 2),
            Map.entry("fire_protection", 4), Map.entry("flame", 1), Map.entry("fortune", 3),
            Map.entry("frost_walker", 2), Map.entry("impaling", 5), Map.entry("infinity", 1),
            Map.entry("knockback", 2), Map.entry("looting", 3), Map.entry("loyalty", 3),
            Map.entry("luck_of_the_sea", 3), Map.entry("lunge", 3), Map.entry("lure", 3),
            Map.entry("mending", 1), Map.entry("multishot", 1), Map.entry("piercing", 4),
            Map.entry("power", 5), Map.entry("projectile_protection", 4),
            Map.entry("protection", 4), Map.entry("punch", 2), Map.entry("quick_charge", 3),
            Map.entry("respiration", 3), Map.entry("riptide", 3), Map.entry("sharpness", 5),
            Map.entry("silk_touch", 1), Map.entry("smite", 5), Map.entry("soul_speed", 3),
            Map.entry("sweeping_edge", 3), Map.entry("swift_sneak", 3), Map.entry("thorns", 3),
            Map.entry("unbreaking", 3), Map.entry("vanishing_curse", 1),
            Map.entry("wind_burst", 3));

    /** A listed enchantment; the name is resolved once, so filtering never asks the registry. */
    private record Entry(class_2960 id, String name) {}

    /**
     * Where the picker returns on Escape or on a click outside, and where LevelScreen goes after
     * confirming.
     */
    private final class_437 parent;
    private final BiConsumer<class_2960, Integer> onPick;
    private final Predicate<class_2960> blocked;
    /**
     * Holds the query; it is focused in method_25426 so typing starts at once.
     */
    private final SearchField search = new SearchField();
    /**
     * The full sorted list, built once; shown is the filtered view that render and the click
     * handler index from scroll.
     */
    private final List<Entry> all = new ArrayList<>();
    private final List<Entry> shown = new ArrayList<>();
    /**
     * The query that shown was built from; render compares the field's text against it to detect
     * edits.
     */
    private String lastQuery = "";
    /**
     * Index into shown of the first visible row, kept within 0..maxScroll().
     */
    private int scroll;

    private EnchantPicker(class_437 parent, BiConsumer<class_2960, Integer> onPick,
                          Predicate<class_2960> blocked) {
        super(class_2561.method_43471("lumilib.enchant.title"));
        this.parent = parent;
        this.onPick = onPick;
        // LumiLibApi passes blocked on as given, so null (nothing blocked) is handled here.
        this.blocked = blocked != null ? blocked : id -> false;
    }

    /**
     * @param blocked enchantments that must not be chosen; they stay listed, greyed and marked.
     */
    public static void open(class_437 parent, BiConsumer<class_2960, Integer> onPick,
                            Predicate<class_2960> blocked) {
        // Replaces the current screen; the picker keeps parent so it can return there.
        class_310.method_1551().method_1507(new EnchantPicker(parent, onPick, blocked));
    }

    /** The level screen alone; Escape and confirming both return to {@code parent}. */
    public static void openLevel(class_437 parent, class_2960 id, int current,
                                 BiConsumer<class_2960, Integer> onPick) {
        // Passing parent as both back and parent makes Escape and confirm land in the same place.
        class_310.method_1551().method_1507(new LevelScreen(parent, parent, id, current, onPick));
    }

    /** The translated name of {@code enchantment.<namespace>.<path>}, for ids no registry has. */
    public static String vanillaName(class_2960 id) {
        // toString() is "namespace:path", so minecraft:sharpness gives enchantment.minecraft.sharpness.
        return class_2561.method_43471("enchantment." + id.toString().replace(':', '.')).getString();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Filled per picker, not once per session like the items: the world's registry (datapacks,
        // mods) differs between worlds, and without a world the vanilla list stands in.
        if (all.isEmpty()) {
            // The all.isEmpty() guard lets this method run again on the same picker without
            // rebuilding or re-sorting the list, while focus and filtering are redone each time.
            class_310 client = class_310.method_1551();
            // With client.field_1687 null, or no enchantment registry in it, reg stays null and
            // the vanilla ids are used instead.
            var reg = client.field_1687 == null ? null
                    : client.field_1687.method_30349().method_46759(class_7924.field_41265).orElse(null);
            List<class_2960> ids = new ArrayList<>();
            if (reg != null) {
                for (var enchantment : reg) ids.add(reg.method_10221(enchantment));
            } else {
                // Every fallback id gets the minecraft namespace, since VANILLA_MAX is keyed by
                // path alone.
                for (String path : VANILLA_MAX.keySet()) ids.add(class_2960.method_60655("minecraft", path));
            }
            // Each name is resolved once here, so sorting and filtering use the stored string.
            for (class_2960 id : ids) all.add(new Entry(id, LumiLibApi.enchantName(id)));
            // Neither registry nor map order means anything to a player, so the list goes by name.
            all.sort(Comparator.comparing(Entry::name, String.CASE_INSENSITIVE_ORDER));
        }
        search.setFocused(true);
        // Filtering here also returns scroll to the top.
        filter();
    }

    private void filter() {
        // Recorded before filtering, so the check in render sees this query as already handled.
        lastQuery = search.text();
        // As in ItemPicker: a blank query lists everything, and a hit on name or id keeps an entry.
        String q = lastQuery.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (Entry e : all) {
            // The name match ignores case, while the id is matched as toString() gives it, so a
            // query such as "minecraft:sharp" finds an entry by id even when its translated name
            // differs.
            if (q.isEmpty() || e.name().toLowerCase(Locale.ROOT).contains(q)
                    || e.id().toString().contains(q)) shown.add(e);
        }
        // Every new query starts at the top, so scroll never points past a shorter list.
        scroll = 0;
    }

    // --- layout, in scaled (base) coordinates -------------------------------

    private static int panelH() {
        // 16 + 11 + 12 + 22 + 12 + 200 + 16 = 289 tall, so the panel sits at y = 125.
        return PANEL_PAD + 11 + GAP + FIELD_H + GAP + ROWS * ROW + PANEL_PAD;
    }
    private static int panelY() { return (DESIGN_H - panelH()) / 2; }
    /**
     * The list starts below the heading, the field and two gaps: 125 + 16 + 11 + 12 + 22 + 12 =
     * 198.
     */
    private static int listY() { return panelY() + PANEL_PAD + 11 + GAP + FIELD_H + GAP; }
    /**
     * With 14 matches the last start is row 4; ten or fewer matches give 0, so the list does not
     * scroll.
     */
    private int maxScroll() { return Math.max(0, shown.size() - ROWS); }

    /** The panel and heading both screens draw: glass, or flat with a rim when glass can't draw. */
    private static void panel(class_332 ctx, class_327 tr, String title, int y, int h) {
        // If the glass panel draws nothing, a flat panel with a rim is drawn instead.
        if (!Surface.glassPanel(ctx, PANEL_X, y, PANEL_W, h, Theme.PANEL)) {
            Surface.panel(ctx, PANEL_X, y, PANEL_W, h, Theme.PANEL);
            Surface.rimPanel(ctx, PANEL_X, y, PANEL_W, h, Theme.RIM);
        }
        Ui.drawTop(ctx, tr, Ui.head(title), LEFT, y + PANEL_PAD, -4, Theme.TEXT);
    }

    // --- render -------------------------------------------------------------

    @Override
    protected void renderScaled(class_332 ctx, int mouseX, int mouseY, float delta) {
        panel(ctx, this.field_22793, method_25440().getString(), panelY(), panelH());
        search.render(ctx, this.field_22793, LEFT, panelY() + PANEL_PAD + 11 + GAP,
                LIST_W, FIELD_H, mouseX, mouseY);
        // The text is polled every frame rather than in the key handlers, so any change to the
        // field refilters before the rows are drawn.
        if (!search.text().equals(lastQuery)) filter();

        String mark = class_2561.method_43471("lumilib.enchant.blocked").getString();
        int markW = Ui.widthSmall(this.field_22793, mark);
        // Draws at most ROWS rows starting at scroll, and stops early at the end of shown.
        for (int i = 0; i < ROWS && scroll + i < shown.size(); i++) {
            Entry e = shown.get(scroll + i);
            int y = listY() + i * ROW;
            // blocked is asked for each drawn row on every frame, so a predicate whose answer
            // changes shows the change at once.
            boolean used = blocked.test(e.id());
            // Blocked rows never highlight; the greyed name and the mark on the right say why.
            if (!used && Draw.inside(mouseX, mouseY, LEFT, y, LIST_W, ROW)) {
                Draw.roundedRect(ctx, LEFT, y, LIST_W, ROW, 5, Theme.ROW_HOVER);
            }
            // The name's room is 280 - 12 for the 6 px insets, minus the mark's width and an 8 px
            // gap on blocked rows; a 40 px mark leaves 220.
            int room = LIST_W - 12 - (used ? markW + 8 : 0);
            Ui.drawCenteredIn(ctx, this.field_22793, Ui.text(Ui.fit(this.field_22793, e.name(), room)),
                    LEFT + 6, y, ROW, 9, 4, -2, used ? Theme.TEXT_FAINT : Theme.TEXT);
            if (used) {
                // The mark is right-aligned 6 px in from the list's right edge, mirroring the
                // name's left inset.
                Ui.drawCenteredIn(ctx, this.field_22793, Ui.small(mark), LEFT + LIST_W - 6 - markW,
                        y, ROW, 7, 3, 0, Theme.WARN);
            }
        }
        if (shown.isEmpty()) {
            String none = class_2561.method_43471("lumilib.enchant.empty").getString();
            Ui.drawCentered(ctx, this.field_22793, Ui.text(none),
                    LEFT + LIST_W / 2, listY() + ROWS * ROW / 2, 9, -2, Theme.TEXT_MUTED);
        }
    }

    // --- interaction --------------------------------------------------------

    @Override
    protected boolean scaledMouseClicked(class_11909 click, boolean doubled) {
        double mx = click.comp_4798();
        double my = click.comp_4799();
        // The search field gets the click first; any other click takes its focus away.
        if (search.mouseClicked(mx, my)) return true;
        search.setFocused(false);

        if (Draw.inside(mx, my, LEFT, listY(), LIST_W, ROWS * ROW)) {
            // The row comes from the offset into the list: a click 45 px below listY is row 2,
            // which with scroll 3 picks shown entry 5.
            int row = (int) ((my - listY()) / ROW);
            // Rows below the last entry are empty; the click is still consumed, as in ItemPicker.
            if (scroll + row < shown.size()) pick(shown.get(scroll + row).id());
            return true;
        }
        // A click outside the panel dismisses the picker.
        if (!Draw.inside(mx, my, PANEL_X, panelY(), PANEL_W, panelH())) method_25419();
        // Clicks inside the panel but outside the list are consumed too.
        return true;
    }

    private void pick(class_2960 id) {
        // A blocked row can be clicked but does nothing, and the picker stays open.
        if (blocked.test(id)) return;
        // The level starts at the enchantment's usual max; Escape there comes back to this list,
        // confirming goes on to the parent.
        if (field_22787 != null) {
            // LevelScreen gets this picker as back, and parent as the screen to go to after
            // confirming.
            field_22787.method_1507(new LevelScreen(this, parent, id, LumiLibApi.enchantMaxLevel(id), onPick));
        }
    }

    @Override
    protected boolean scaledMouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // One row per wheel notch, clamped to 0..maxScroll().
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(vertical)));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape is checked before the search field, so it always leaves the picker even when text
        // is typed.
        if (input.method_74228() == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        if (search.keyPressed(input)) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Typed characters go to the search field first; filtering follows on the next frame's
        // poll.
        if (search.charTyped(input)) return true;
        return super.method_25400(input);
    }

    @Override
    public void method_25419() {
        // Leaves without calling onPick.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    // Picking does not pause the game.
    @Override
    public boolean method_25421() { return false; }

    /**
     * One enchantment's level, 1..{@link LumiLibApi#enchantLevelLimit()}: a slider with - and +
     * steps beside it, arrow keys step too, and Done or Enter confirms.
     */
    private static final class LevelScreen extends ScaledScreen implements LumiScreen {
        /**
         * Used as the side of the square - and + buttons and as the height of both the slider row
         * and the Done row.
         */
        private static final int BTN = 22;
        /** Knob radius; its centre stays this far inside each end of the track. */
        private static final int KNOB = 6;
        /** The slider row's buttons sit at 340 and 598; the track runs 372..588 between them. */
        private static final int TRACK_X = LEFT + BTN + 10;
        private static final int TRACK_W = LIST_W - (BTN + 10) * 2;
        private static final int PLUS_X = LEFT + LIST_W - BTN;

        private final class_437 back;
        private final class_437 parent;
        private final class_2960 id;
        private final BiConsumer<class_2960, Integer> onPick;
        /**
         * An instance initialiser, so it is set before the constructor body reads it to clamp
         * current.
         */
        private final int limit = LumiLibApi.enchantLevelLimit();
        /**
         * Shown only as a hint; the level may go past it, up to limit.
         */
        private final int usualMax;
        private int level;
        private boolean dragging;

        /** @param back where Escape goes: the list when opened from it, else {@code parent}. */
        LevelScreen(class_437 back, class_437 parent, class_2960 id, int current,
                    BiConsumer<class_2960, Integer> onPick) {
            // The title is the enchantment's resolved name, which panel draws as the heading.
            super(class_2561.method_43470(LumiLibApi.enchantName(id)));
            this.back = back;
            this.parent = parent;
            this.id = id;
            this.onPick = onPick;
            this.usualMax = LumiLibApi.enchantMaxLevel(id);
            // For example, a current of 0 becomes 1, and any value above limit becomes limit.
            this.level = Numbers.clampInt(current, 1, limit);
        }

        // 16 + 11 + 12 + 22 + 12 + 22 + 16 = 111 tall: panel at y = 214, slider row at 253, the
        // level and Done row at 287.
        private static int panelH() { return PANEL_PAD + 11 + GAP + BTN + GAP + BTN + PANEL_PAD; }
        private static int panelY() { return (DESIGN_H - panelH()) / 2; }
        private static int sliderY() { return panelY() + PANEL_PAD + 11 + GAP; }
        private static int footY() { return sliderY() + BTN + GAP; }
        private String done() { return class_2561.method_43471("lumilib.enchant.done").getString(); }
        /**
         * Done is sized to its bold label plus 14 px on each side.
         */
        private int doneW() { return Ui.widthBold(this.field_22793, done()) + 28; }
        /**
         * Right-aligned to the list's right edge, the same edge as the + button above it.
         */
        private int doneX() { return LEFT + LIST_W - doneW(); }

        @Override
        protected void renderScaled(class_332 ctx, int mouseX, int mouseY, float delta) {
            panel(ctx, this.field_22793, method_25440().getString(), panelY(), panelH());
            int y = sliderY();
            button(ctx, "-", LEFT, y, BTN, mouseX, mouseY);
            button(ctx, "+", PLUS_X, y, BTN, mouseX, mouseY);

            // Logarithmic, so the usual levels 1-10 get the first ~40% of the track instead of
            // its first few pixels.
            int ty = y + (BTN - 4) / 2;
            // The knob centre travels over 204 px, from 378 to 582, as the fraction runs from 0 to
            // 1.
            int knobX = TRACK_X + KNOB + Math.round((TRACK_W - KNOB * 2) * Numbers.logFraction(level, limit));
            Draw.roundedRect(ctx, TRACK_X, ty, TRACK_W, 4, 2, Theme.TOGGLE_OFF);
            // The filled part runs from the track's start to the knob centre.
            Draw.roundedRect(ctx, TRACK_X, ty, knobX - TRACK_X, 4, 2, Theme.TOGGLE_ON);
            Draw.dot(ctx, knobX, y + BTN / 2, KNOB, Theme.TOGGLE_KNOB);

            int fy = footY();
            String value = class_2561.method_43469("lumilib.enchant.level", level).getString();
            Ui.drawCenteredIn(ctx, this.field_22793, Ui.bold(value), LEFT, fy, BTN, 9, 4, -2, Theme.TEXT);
            // The usual max beside it shows where the game's own levels end.
            String max = class_2561.method_43469("lumilib.enchant.max", usualMax).getString();
            // Placed 8 px after the level text, measured with the same bold width it is drawn in.
            Ui.drawCenteredIn(ctx, this.field_22793, Ui.small(max),
                    LEFT + Ui.widthBold(this.field_22793, value) + 8, fy, BTN, 7, 3, 0, Theme.TEXT_FAINT);
            button(ctx, done(), doneX(), fy, doneW(), mouseX, mouseY);
        }

        /** A card with its label centred, like the hub's action button. */
        private void button(class_332 ctx, String label, int x, int y, int w, int mouseX, int mouseY) {
            boolean hover = Draw.inside(mouseX, mouseY, x, y, w, BTN);
            int fill = hover ? Theme.CARD_HOVER : Theme.CARD;
            if (!Surface.glassCard(ctx, x, y, w, BTN, fill)) Surface.card(ctx, x, y, w, BTN, fill);
            Ui.drawCenteredLine(ctx, this.field_22793, Ui.bold(label),
                    x + (w - Ui.widthBold(this.field_22793, label)) / 2, y + BTN / 2,
                    9, 4, -2, hover ? Theme.TEXT : Theme.TEXT_MUTED);
        }

        @Override
        protected boolean scaledMouseClicked(class_11909 click, boolean doubled) {
            double mx = click.comp_4798();
            double my = click.comp_4799();
            int y = sliderY();
            // At level 1 the minus button leaves the level at 1, because set clamps it.
            if (Draw.inside(mx, my, LEFT, y, BTN, BTN)) set(level - 1);
            else if (Draw.inside(mx, my, PLUS_X, y, BTN, BTN)) set(level + 1);
            // The whole row height of the track takes the press, not just its 4 px line.
            else if (Draw.inside(mx, my, TRACK_X, y, TRACK_W, BTN)) { dragging = true; slide(mx); }
            else if (Draw.inside(mx, my, doneX(), footY(), doneW(), BTN)) confirm();
            else if (!Draw.inside(mx, my, PANEL_X, panelY(), PANEL_W, panelH())) method_25419();
            // Every click is consumed, including those inside the panel that hit nothing.
            return true;
        }

        @Override
        protected boolean scaledMouseDragged(class_11909 click, double dx, double dy) {
            // Follows x only and keeps going past the track's ends, where slide's clamp pins the
            // level to 1 or limit.
            if (dragging) slide(click.comp_4798());
            return true;
        }

        @Override
        protected boolean scaledMouseReleased(class_11909 click) {
            // Any release ends the drag, wherever it happens.
            dragging = false;
            return true;
        }

        /** The inverse of logFraction: a fraction f along the track is level limit^f, 0 -> 1. */
        private void slide(double mx) {
            // Uses the same 204 px span as the knob: mx = 378 gives f = 0 and level 1, and mx =
            // 582 gives f = 1 and level limit. If limit were 100, the midpoint 480 would give
            // 100^0.5 = 10.
            double f = Numbers.clampDouble((mx - TRACK_X - KNOB) / (TRACK_W - KNOB * 2), 0, 1);
            set((int) Math.round(Math.pow(limit, f)));
        }

        /**
         * The only place level changes after construction, so every path keeps it within 1..limit.
         */
        private void set(int v) { level = Numbers.clampInt(v, 1, limit); }

        private void confirm() {
            // onPick runs before the screen goes back to the parent, as in ItemPicker.
            onPick.accept(id, level);
            // Goes to parent, not back, so confirming after opening from the list skips the list
            // as well.
            if (field_22787 != null) field_22787.method_1507(parent);
        }

        @Override
        public boolean method_25404(class_11908 input) {
            switch (input.method_74228()) {
                case GLFW.GLFW_KEY_ESCAPE -> method_25419();
                case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> confirm();
                // Right and Up step up, Left and Down step down.
                case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_UP -> set(level + 1);
                case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN -> set(level - 1);
                // Keys not handled above go to the superclass, and its result is returned.
                default -> { return super.method_25404(input); }
            }
            return true;
        }

        /** Leaves without a pick. */
        @Override
        public void method_25419() {
            // Escape and clicks outside the panel both end here, so neither calls onPick.
            if (field_22787 != null) field_22787.method_1507(back);
        }

        @Override
        public boolean method_25421() { return false; }
    }
}
