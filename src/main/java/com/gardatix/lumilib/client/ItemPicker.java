/*
 * Shows a centred panel for choosing one item. On first init it fills a shared static list from
 * the item registry, leaving out class_1802.field_8162. It then keeps the filtered subset in
 * `shown`, which is rebuilt whenever render finds that the search text differs from the last
 * query. The grid draws up to COLUMNS × ROWS entries starting at row `scroll`. Clicks map back to
 * the same indices through the same layout helpers, so drawing and hit-testing must change
 * together. A choice from the grid or from the held-item row goes to the callback unless `blocked`
 * rejects it, and then the picker returns to the parent screen.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Item search with a scrollable grid, rendered as a panel on its own screen.
 */
public final class ItemPicker extends ScaledScreen implements LumiScreen {
    /**
     * An ITEM-sized icon is centred in each cell, leaving (20 - 16) / 2 = 2 units of margin on
     * every side.
     */
    private static final int CELL = 20;
    /**
     * Together with ROWS this gives 126 visible slots, and the grid is 14 × 20 = 280 units wide.
     */
    private static final int COLUMNS = 14;
    private static final int ROWS = 9;
    private static final int ITEM = 16;
    private static final int PANEL_PAD = 16;
    private static final int FIELD_H = 22;
    private static final int GAP = 12;

    /** Built once from the registry — it is fixed for the whole session. */
    private static final List<class_1792> ALL = new ArrayList<>();

    private final class_437 parent;
    private final Consumer<class_1792> onPick;
    private final Predicate<class_1792> blocked;
    /**
     * The field's text is checked again every frame in renderScaled, so key handlers only change
     * the text and never filter directly.
     */
    private final SearchField search = new SearchField();
    /**
     * Holds the entries of ALL that match the current query, in registry order. Grid indices and
     * maxScroll are both based on this list.
     */
    private final List<class_1792> shown = new ArrayList<>();
    /**
     * Holds the raw, untrimmed text from the last filter pass. Comparing against it catches every
     * edit, including added spaces that trimming would hide.
     */
    private String lastQuery = "";
    /**
     * The first visible grid row, kept between 0 and maxScroll().
     */
    private int scroll;

    static {
        LumiLib.LOGGER.debug("[LumiLib] ItemPicker bereit.");
    }

    private ItemPicker(class_437 parent, Consumer<class_1792> onPick, Predicate<class_1792> blocked) {
        super(class_2561.method_43471("lumilib.picker.title"));
        this.parent = parent;
        this.onPick = onPick;
        this.blocked = blocked;
    }

    /**
     * @param blocked items that must not be chosen; they show greyed out
     *                instead of vanishing.
     */
    public static void open(class_437 parent, Consumer<class_1792> onPick, Predicate<class_1792> blocked) {
        // The picker replaces the current screen. `parent` is kept so that closing can switch back
        // to it.
        class_310.method_1551().method_1507(new ItemPicker(parent, onPick, blocked));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // ALL is static, so only the first init of any picker fills it, and later pickers reuse
        // the list. If the loop adds nothing, the list stays empty and the loop runs again on the
        // next init.
        if (ALL.isEmpty()) {
            for (class_1792 item : class_7923.field_41178) {
                if (item != class_1802.field_8162) ALL.add(item);
            }
        }
        // Focusing the field lets the player type straight away, without clicking it first.
        search.setFocused(true);
        // Runs the initial pass, with an empty query on first open. The pass also resets scroll to
        // 0.
        filter();
    }

    private void filter() {
        lastQuery = search.text();
        // Matching ignores case and uses Locale.ROOT, so the default locale cannot change the
        // result. For example, " Dia " becomes "dia".
        String q = lastQuery.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (class_1792 item : ALL) {
            // A blank query, including one made only of spaces, keeps every entry.
            if (q.isEmpty()) { shown.add(item); continue; }
            String name = item.method_63680().getString().toLowerCase(Locale.ROOT);
            String id = class_7923.field_41178.method_10221(item).toString();
            // An entry matches when the query appears in either its lower-cased display name or
            // its registry id string.
            if (name.contains(q) || id.contains(q)) shown.add(item);
        }
        // The old offset could be larger than the new maxScroll, so each new result list starts at
        // the top.
        scroll = 0;
    }

    // --- layout, in scaled (base) coordinates -------------------------------

    private int gridW() { return COLUMNS * CELL; }
    /**
     * 280 + 2 × 16 = 312 units wide.
     */
    private int panelW() { return gridW() + PANEL_PAD * 2; }
    private int panelH() {
        // The sum reserves, from top to bottom: padding, 11 units for the title line, a gap, the
        // search field, a gap, the grid, a gap, the held row and padding. That is
        // 16+11+12+22+12+180+12+20+16 = 301 units.
        return PANEL_PAD + 11 + GAP + FIELD_H + GAP + ROWS * CELL
                + GAP + CELL + PANEL_PAD;
    }
    /**
     * Centres the panel in the design area using integer division, so an odd leftover unit goes to
     * the right and bottom.
     */
    private int panelX() { return (DESIGN_W - panelW()) / 2; }
    private int panelY() { return (DESIGN_H - panelH()) / 2; }

    /**
     * Repeats the offsets renderScaled uses for the title and search field, so the grid starts 73
     * units below the panel top. If one side changes, the other must change with it.
     */
    private int gridY() { return panelY() + PANEL_PAD + 11 + GAP + FIELD_H + GAP; }
    /**
     * 180 units of grid plus a 12-unit gap, giving gridY + 192.
     */
    private int heldY() { return gridY() + ROWS * CELL + GAP; }

    private int maxScroll() {
        // Counts rows by rounding up. With 130 entries, (130 + 13) / 14 = 10 rows, so maxScroll is
        // 10 - 9 = 1. With zero entries it is 0.
        int rows = (shown.size() + COLUMNS - 1) / COLUMNS;
        return Math.max(0, rows - ROWS);
    }

    // --- render -------------------------------------------------------------

    @Override
    protected void renderScaled(class_332 ctx, int mouseX, int mouseY, float delta) {
        int px = panelX();
        int py = panelY();
        // When Surface.glassPanel returns false, a plain panel with a rim is drawn instead.
        if (!Surface.glassPanel(ctx, px, py, panelW(), panelH(), Theme.PANEL)) {
            Surface.panel(ctx, px, py, panelW(), panelH(), Theme.PANEL);
            Surface.rimPanel(ctx, px, py, panelW(), panelH(), Theme.RIM);
        }

        Ui.drawTop(ctx, this.field_22793, Ui.head(method_25440().getString()),
                px + PANEL_PAD, py + PANEL_PAD, -4, Theme.TEXT);

        search.render(ctx, this.field_22793,
                px + PANEL_PAD, py + PANEL_PAD + 11 + GAP,
                gridW(), FIELD_H, mouseX, mouseY);
        // Filtering happens during render, after the field has drawn, so text changed by a key
        // handler is applied on the next frame.
        if (!search.text().equals(lastQuery)) filter();

        drawGrid(ctx, px + PANEL_PAD, gridY(), mouseX, mouseY);
        drawHeld(ctx, px + PANEL_PAD, heldY(), mouseX, mouseY);
    }

    private void drawGrid(class_332 ctx, int left, int top, int mouseX, int mouseY) {
        // Skips whole rows. For example, scroll 2 starts drawing at shown index 28.
        int first = scroll * COLUMNS;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int index = first + i;
            // The last page can be partly filled, so drawing stops at the end of the list.
            if (index >= shown.size()) break;
            class_1792 item = shown.get(index);
            int x = left + (i % COLUMNS) * CELL;
            int y = top + (i / COLUMNS) * CELL;
            // Blocked entries stay visible but get no hover highlight.
            boolean used = blocked.test(item);
            boolean hover = !used && Draw.inside(mouseX, mouseY, x, y, CELL, CELL);
            if (hover) Draw.roundedRect(ctx, x, y, CELL, CELL, 5, Theme.ROW_HOVER);
            ctx.method_51427(item.method_7854(), x + (CELL - ITEM) / 2, y + (CELL - ITEM) / 2);
            // The scrim is drawn after the icon so that it covers it and greys it out.
            if (used) Draw.roundedRect(ctx, x, y, CELL, CELL, 5, Theme.SCRIM);
        }

        // Say something when the query matches nothing instead of showing a
        // silent, empty square.
        if (shown.isEmpty()) {
            String none = class_2561.method_43471("lumilib.picker.empty").getString();
            Ui.drawCentered(ctx, this.field_22793, Ui.text(none),
                    left + gridW() / 2, top + ROWS * CELL / 2, 9, -2, Theme.TEXT_MUTED);
        }
    }

    /**
     * The item the player is holding right now, offered as a one-click shortcut
     * below the grid.
     */
    private void drawHeld(class_332 ctx, int left, int top, int mouseX, int mouseY) {
        class_1799 held = heldStack();
        // With an empty stack the row is not drawn at all; the click handler checks the same
        // condition.
        if (held.method_7960()) return;

        boolean used = blocked.test(held.method_7909());
        // The hover area is the whole row, gridW × CELL, which is the same rectangle the click
        // handler tests.
        boolean hover = !used && Draw.inside(mouseX, mouseY, left, top, gridW(), CELL);
        Draw.roundedRect(ctx, left, top, gridW(), CELL, 6,
                hover ? Theme.ROW_HOVER : Theme.CARD);
        ctx.method_51427(held, left + 4, top + (CELL - ITEM) / 2);

        // Places the label after the icon: 4 units of inset, 16 of icon and 7 of gap, so it starts
        // at left + 27.
        int labelX = left + 4 + ITEM + 7;
        String label = class_2561.method_43469("lumilib.picker.held",
                held.method_7964().getString()).getString();
        Ui.drawCenteredIn(ctx, this.field_22793, Ui.text(label),
                labelX, top, CELL, 9, 4, -2, used ? Theme.TEXT_FAINT : Theme.TEXT);
    }

    private class_1799 heldStack() {
        // Returns the empty stack when there is no client or player, so callers only need to check
        // method_7960.
        return field_22787 != null && field_22787.field_1724 != null
                ? field_22787.field_1724.method_6047() : class_1799.field_8037;
    }

    // --- interaction --------------------------------------------------------

    @Override
    protected boolean scaledMouseClicked(class_11909 click, boolean doubled) {
        double mx = click.comp_4798();
        double my = click.comp_4799();

        // The search field is offered the click first. Any click it does not take removes its
        // focus.
        if (search.mouseClicked(mx, my)) return true;
        search.setFocused(false);

        int left = panelX() + PANEL_PAD;
        int top = gridY();
        if (Draw.inside(mx, my, left, top, gridW(), ROWS * CELL)) {
            int col = (int) ((mx - left) / CELL);
            int row = (int) ((my - top) / CELL);
            // For example, a click 45 units right and 30 units down from the grid corner gives col
            // 2 and row 1, which is index 16 at scroll 0.
            int index = (scroll + row) * COLUMNS + col;
            // The bounds check discards clicks on empty cells of a partial last page.
            if (col >= 0 && col < COLUMNS && index >= 0 && index < shown.size()) {
                pick(shown.get(index));
            }
            // A click anywhere in the grid is used up, even on an empty or blocked cell.
            return true;
        }

        class_1799 held = heldStack();
        if (!held.method_7960() && Draw.inside(mx, my, left, heldY(), gridW(), CELL)) {
            pick(held.method_7909());
            return true;
        }
        // A click outside the panel dismisses the picker.
        if (!Draw.inside(mx, my, panelX(), panelY(), panelW(), panelH())) {
            // Only a click outside the whole panel closes the picker.
            method_25419();
        }
        // Clicks inside the panel that hit nothing are still reported as handled.
        return true;
    }

    private void pick(class_1792 item) {
        // A blocked choice is ignored and the picker stays open.
        if (blocked.test(item)) return;
        // The callback runs first, while the picker is still the current screen, and only then
        // does the picker close.
        onPick.accept(item);
        method_25419();
    }

    @Override
    protected boolean scaledMouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Each wheel event moves exactly one row, whatever its size. A vertical value of -3.0
        // gives a signum of -1 and so raises scroll by 1. The result is kept between 0 and
        // maxScroll.
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(vertical)));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape is checked before the search field, so it closes the picker even while the player
        // is typing.
        if (input.method_74228() == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        if (search.keyPressed(input)) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (search.charTyped(input)) return true;
        return super.method_25400(input);
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen that was given to open.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    // Picking an item does not pause the game.
    @Override
    public boolean method_25421() { return false; }
}
