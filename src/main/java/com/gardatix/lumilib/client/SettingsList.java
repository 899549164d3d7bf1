package com.gardatix.lumilib.client;

import com.gardatix.lumilib.api.SettingsPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

/**
 * Row layout, paint and input for {@link SettingsPage} sections.
 *
 * <p>The same section walk backs measuring, painting and hit-testing, so the three can never drift
 * apart and hit-testing never holds stale geometry.
 */
final class SettingsList {

    /** Drops sub-page state and closes the colour popup. */
    static void reset() {
        // Reset also closes the colour popup, unlike back().
        ColourPopup.close();
        openIndex = -1;
        openList = null;
        openPage = null;
    }

    /**
     * Static helpers only, never instantiated.
     */
    private SettingsList() {}

    private interface RowVisitor {
        void row(SettingsPage.Row row, int x, int y, int w, int h);
    }

    /** A visible section with its rows: title top (-1 when untitled) and the card rect. */
    private interface GroupVisitor {
        void group(SettingsPage.Section section, List<SettingsPage.Row> rows,
                int headTop, int x, int y, int w, int groupH);
    }

    // The navigated list: list row, index and its resolved (lazy) page. Null when at top level.
    private static SettingsPage.ListRow openList;
    private static int openIndex = -1;
    private static SettingsPage openPage;

    private static final int LIST_ENTRY_H = 30;
    private static final int ITEM = 16;
    private static final int SLOT = 22;
    private static final int NOTE_LEAD = 13;
    private static final int NOTE_ICON = 12;
    private static final int NOTE_GAP = 7;

    /**
     * With a sub-page open, reset and default checks go to that page, not the top level.
     */
    private static SettingsPage effective(SettingsPage page) {
        return openPage != null ? openPage : page;
    }

    static boolean inSubPage() {
        return openIndex >= 0;
    }

    /** Leaves the open sub-page; false if none is open. */
    static boolean back() {
        if (openIndex < 0) return false;
        openIndex = -1;
        openList = null;
        openPage = null;
        return true;
    }

    /** Sections of the active page: the opened entry's page (behind a back row) or the top level. */
    private static List<SettingsPage.Section> sections(SettingsPage page) {
        if (openIndex < 0 || openList == null) return page.sections();
        List<SettingsPage.ListRow.Entry> entries = openList.entries().get();
        // The entry list can shrink while a sub-page is open, so a stale index or a page that is
        // gone falls back to the top level.
        if (openIndex >= entries.size()) {
            back();
            return page.sections();
        }
        SettingsPage.ListRow.Entry entry = entries.get(openIndex);
        if (entry.page() == null) {
            back();
            return page.sections();
        }
        if (openPage == null) openPage = entry.page().get();
        List<SettingsPage.Section> out = new ArrayList<>();
        // The back row is its own section, titled with the entry's label, so it always leads the
        // sub-page.
        out.add(new SettingsPage.Section(entry.label(), List.of(new SettingsPage.Action(
                class_2561.method_43471("lumilib.list.back"), null, SettingsList::back))));
        out.addAll(openPage.sections());
        return out;
    }
    /** A pressed row with its geometry. {@code part} is the list entry under the cursor (-1 = none). */
    record Hit(SettingsPage.Row row, int x, int y, int w, int h, int right, boolean reset, int part) {
        Hit(SettingsPage.Row row, int x, int y, int w, int h, int right, boolean reset) {
            this(row, x, y, w, h, right, reset, -1);
        }
    }

    /** Right edge of controls, leaving room for the reset column when any row is resettable. */
    static int controlRight(SettingsPage page, int x, int w) {
        // A 12 px right inset, plus an 18 px reset column when any row on the effective page can
        // reset. With x = 0 and w = 300 the edge is 288, or 270 with the column.
        return x + w - Metrics.SET_INSET - (effective(page).canResetAny() ? Metrics.RESET_SLOT : 0);
    }

    private static int resetX(int x, int w) {
        // The 9 px reset glyph sits 12 px in from the right edge, at 279 for x = 0 and w = 300.
        // Its hit box runs from 4 px left of it, 17 px wide.
        return x + w - Metrics.SET_INSET - Metrics.RESET;
    }

    // Icon row buttons, drawn as textures.
    private static final class_2960 PLUS = class_2960.method_60655("lumilib", "plus");
    private static final class_2960 TRASH = class_2960.method_60655("lumilib", "trash");

    /** Wrapped note lines, at least one. */
    private static List<String> noteLines(SettingsPage.Note n, int w) {
        var tr = class_310.method_1551().field_1772;
        List<String> out = new ArrayList<>(
                Ui.wrap(tr, n.label().getString(), w - 24 - NOTE_ICON - NOTE_GAP));
        // Empty text still yields one line, so note height never drops below 29 and blockH stays
        // positive.
        if (out.isEmpty()) out.add("");
        return out;
    }

    /** The info sign drawn beside a note. */
    private static final class_2960 NOTE_SIGN = class_2960.method_60655("lumilib", "info");

    /** A wrapped {@link SettingsPage.Note}: a faint tinted block, an info sign, wrapped muted text. */
    private static void drawNote(class_332 ctx, class_327 tr,
            SettingsPage.Note n, int x, int y, int w, int h) {
        int colour = n.warning() ? Theme.WARN : Theme.TEXT_MUTED;
        // The note's colour is tinted at alpha 0x24 over its RGB.
        Draw.roundedRect(ctx, x, y, w, h, 6, 0x24000000 | (colour & 0xFFFFFF));
        List<String> lines = noteLines(n, w);
        // One line gives 13 px, and three lines give 39 px. The block is then centred vertically
        // in the row.
        int blockH = NOTE_LEAD + (lines.size() - 1) * NOTE_LEAD;
        int top = y + (h - blockH) / 2;
        // Centre the icon on the cap height of the first line.
        float iconYf = Ui.capBlockCentreBelow(top, -2, false) - NOTE_ICON / 2f;
        int iconY = (int) Math.floor(iconYf);
        // Absorb the fractional offset into a sub-pixel translate instead of flooring it away.
        Matrix3x2fStack pose = ctx.method_51448();
        pose.pushMatrix();
        pose.translate(0, iconYf - iconY);
        Surface.icon(ctx, NOTE_SIGN, x + Metrics.SET_INSET, iconY, NOTE_ICON, colour);
        pose.popMatrix();
        int tx = x + Metrics.SET_INSET + NOTE_ICON + NOTE_GAP;
        for (int i = 0; i < lines.size(); i++) {
            Ui.drawTop(ctx, tr, Ui.text(lines.get(i)),
                    tx, top + i * NOTE_LEAD, -2, colour);
        }
    }

    /** A row's extent from its own fields. The single source of geometry truth. */
    private static int rowHeight(SettingsPage.Row row, int w) {
        // Height comes from the row's own data: a list is a 29 px header plus 30 px per entry (3
        // entries give 119). A note adds 13 px per extra wrapped line. A described row is 45 px,
        // and any other row is 29 px.
        if (row instanceof SettingsPage.ListRow l)
            return Metrics.SET_ROW_H + l.entries().get().size() * LIST_ENTRY_H;
        if (row instanceof SettingsPage.Note n) return Metrics.SET_ROW_H + (noteLines(n, w).size() - 1) * NOTE_LEAD;
        if (row.description() == null) return Metrics.SET_ROW_H;
        return 20 + descBlockH();
    }

    /** Vertical extent of the label/description block, so a sub-line nests under its label. */
    private static int descBlockH() {
        return 25;
    }

    /** Total pixel height of {@code page}'s rows at width {@code w}, for panel sizing. */
    static int height(SettingsPage page, int w, String query) {
        // A one-slot array lets the lambda record the last row's bottom. A page with no visible
        // rows measures 0.
        int[] bottom = {0};
        walk(page, 0, 0, w, query, null, (row, rx, ry, rw, rh) -> bottom[0] = ry + rh);
        return bottom[0];
    }

    /** Rows this section presents under the filter; an empty section is skipped entirely. */
    private static List<SettingsPage.Row> visible(SettingsPage.Section section, String query) {
        // No filter returns the section's own row list.
        if (query == null || query.isBlank()) return section.rows();
        String q = query.trim().toLowerCase(Locale.ROOT);
        // A matching title shows its whole section rather than the lone row that echoes it.
        if (section.title() != null && section.title().getString().toLowerCase(Locale.ROOT).contains(q))
            return section.rows();
        List<SettingsPage.Row> out = new ArrayList<>();
        for (SettingsPage.Row row : section.rows()) {
            if (matches(row, q)) out.add(row);
        }
        return out;
    }

    private static boolean matches(SettingsPage.Row row, String q) {
        if (row.label().getString().toLowerCase(Locale.ROOT).contains(q)) return true;
        return row.description() != null
                && row.description().getString().toLowerCase(Locale.ROOT).contains(q);
    }

    /** Whether {@code query} leaves this page entirely empty. */
    static boolean empty(SettingsPage page, String query) {
        // Looks at the top-level sections only, not at an open sub-page.
        for (SettingsPage.Section section : page.sections()) {
            if (!visible(section, query).isEmpty()) return false;
        }
        return true;
    }

    private static void walk(SettingsPage page, int x, int y, int w, String query,
            GroupVisitor onGroup, RowVisitor onRow) {
        boolean first = true;
        // The filter applies only at the top level.
        String q = openIndex < 0 ? query : null;
        for (SettingsPage.Section section : sections(page)) {
            List<SettingsPage.Row> rows = visible(section, q);
            if (rows.isEmpty()) continue;
            // An 18 px gap between sections, and 19 px more for a title. Only sections with
            // visible rows count, so hidden sections leave no gap.
            if (!first) y += Metrics.SET_SECTION_GAP;
            first = false;
            int headTop = -1;
            if (section.title() != null && !section.title().getString().isEmpty()) {
                headTop = y;
                y += 19;
            }
            int groupH = 0;
            // The group height is summed before any row is visited, so the card is painted under
            // the rows and not over them.
            for (SettingsPage.Row row : rows) groupH += rowHeight(row, w);
            if (onGroup != null) onGroup.group(section, rows, headTop, x, y, w, groupH);
            int ry = y;
            for (SettingsPage.Row row : rows) {
                int rh = rowHeight(row, w);
                onRow.row(row, x, ry, w, rh);
                ry += rh;
            }
            y += groupH;
        }
    }

    // ---- paint ----

    static void render(class_332 ctx, class_327 tr,
            SettingsPage page, int x, int y, int w, int mouseX, int mouseY, String query) {
        walk(page, x, y, w, query, (section, rows, headTop, gx, gy, gw, gh) -> {
            if (headTop >= 0) Ui.drawTop(ctx, tr, Ui.headOf(section.title()), gx, headTop, -4, Theme.TEXT);
            // Frosted glass where available, with a solid rimmed card as the fallback.
            if (!Surface.glassCard(ctx, gx, gy, gw, gh, Theme.CARD)) {
                Surface.card(ctx, gx, gy, gw, gh, Theme.CARD);
                Surface.rimCard(ctx, gx, gy, gw, gh, Theme.RIM_CARD);
            }
            int dy = gy;
            // Dividers go between rows, never after the last one, and are skipped on either side
            // of a note.
            for (int i = 0; i < rows.size() - 1; i++) {
                dy += rowHeight(rows.get(i), gw);
                boolean noteSpan = rows.get(i) instanceof SettingsPage.Note
                        || rows.get(i + 1) instanceof SettingsPage.Note;
                if (!noteSpan) Draw.hLine(ctx, gx, dy, gw, Theme.DIVIDER);
            }
        }, (row, rx, ry, rw, rh) -> drawRow(ctx, tr, page, row, rx, ry, rw, rh, mouseX, mouseY));
    }

    private static void drawRow(class_332 ctx, class_327 tr,
            SettingsPage page, SettingsPage.Row row, int x, int y, int w, int h,
            int mouseX, int mouseY) {
        if (row instanceof SettingsPage.Note n) {
            drawNote(ctx, tr, n, x, y, w, h);
            return;
        }
        if (row instanceof SettingsPage.ListRow l) {
            drawList(ctx, tr, page, l, x, y, w, mouseX, mouseY);
            return;
        }
        boolean hover = Draw.inside(mouseX, mouseY, x, y, w, h);
        boolean slot = effective(page).canResetAny();
        int right = controlRight(page, x, w);
        // Action rows get the click-affordance hover fill; toggles/sliders keep their resting surface.
        if (hover && row instanceof SettingsPage.Action) Surface.row(ctx, x + 1, y + 1, w - 2, h - 2, Theme.ROW_HOVER);

        // Labels truncate to the control column so a long description can't run into the control.
        int tx = x + Metrics.SET_INSET;
        // Room is the width left for the label and description after both 12 px insets and the
        // control column.
        int room = w - 24 - controlWidth(row, slot);
        int labelColour = Theme.TEXT;
        if (row.description() == null) {
            Ui.drawCenteredIn(ctx, tr, Ui.bold(Ui.fitBold(tr, row.label().getString(), room)),
                    tx, y, h, 9, 4, -2, labelColour);
        } else {
            // The 25 px label and description block is centred in the row: a 45 px row puts it 10
            // px down.
            int top = y + (h - descBlockH()) / 2;
            Ui.drawTop(ctx, tr, Ui.bold(Ui.fitBold(tr, row.label().getString(), room)), tx, top, -2, labelColour);
            Ui.drawTop(ctx, tr, Ui.small(Ui.fitSmall(tr, row.description().getString(), room)),
                    tx, top + Metrics.SET_DESC_GAP, 0, Theme.TEXT_FAINT);
        }

        if (row instanceof SettingsPage.Toggle t) {
            // The toggle's right edge meets the control edge, and it is centred vertically.
            drawToggle(ctx, right - Metrics.TOGGLE_W, y + (h - Metrics.TOGGLE_H) / 2,
                    t.getter().getAsBoolean());
        } else if (row instanceof SettingsPage.Slider sl) {
            drawSlider(ctx, tr, sl, y, h, right);
        } else if (row instanceof SettingsPage.Colour c) {
            drawSwatch(ctx, tr, c, y, h, right);
        }

        if (effective(page).canReset(row)) {
            int rx = resetX(x, w);
            drawReset(ctx, rx, y, h, effective(page).isDefault(row),
                    Draw.inside(mouseX, mouseY, rx - 4, y, 17, h));
        }
    }

    /** A {@link SettingsPage.ListRow}: header, add button, then one hoverable, removable entry per row. */
    private static void drawList(class_332 ctx, class_327 tr,
            SettingsPage page, SettingsPage.ListRow l, int x, int y, int w, int mouseX, int mouseY) {
        int right = controlRight(page, x, w);
        // Header: label left with a plus button at the control column's right.
        Ui.drawCenteredIn(ctx, tr, Ui.text(l.label().getString()), x + Metrics.SET_INSET, y,
                Metrics.SET_ROW_H, 9, 4, -2, Theme.TEXT);
        if (l.onAdd() != null) {
            boolean can = l.canAdd();
            int bx = right - 12;
            int by = y + 8;
            // Hover lights the plus only when adding is allowed. A disabled plus stays faint.
            boolean over = can && Draw.inside(mouseX, mouseY, bx - 4, by - 4, 20, 20);
            Surface.icon(ctx, PLUS, bx, by, 12, can ? (over ? Theme.ACCENT : Theme.TEXT) : Theme.TEXT_FAINT);
        }

        List<SettingsPage.ListRow.Entry> entries = l.entries().get();
        int ey = y + Metrics.SET_ROW_H;
        for (int i = 0; i < entries.size(); i++) {
            SettingsPage.ListRow.Entry e = entries.get(i);
            boolean hover = Draw.inside(mouseX, mouseY, x, ey, w, LIST_ENTRY_H);
            if (hover) Draw.roundedRect(ctx, x + 10, ey, w - 20,
                    LIST_ENTRY_H, 6, Theme.ROW_HOVER);
            int ix = x + Metrics.SET_INSET;
            if (e.icon() != null) {
                // A block icon is 16px, the row is bigger, so its slot is drawn and the icon centred.
                int sy = ey + (LIST_ENTRY_H - SLOT) / 2;
                Draw.roundedRect(ctx, ix, sy, SLOT, SLOT, 5, Theme.FIELD);
                // A 16 px item in a 22 px slot is inset 3 px on each side.
                ctx.method_51427(e.icon(), ix + (SLOT - ITEM) / 2, sy + (SLOT - ITEM) / 2);
            }
            // Text starts 29 px after the icon's left edge, or at the edge when there is no icon.
            int tx = ix + (e.icon() == null ? 0 : ITEM + 13);
            int tw = right - tx - 12 - 8;
            // A subline needs room for two lines, else the label is centred so neither collides.
            boolean twoLine = e.sub() != null && !e.sub().getString().isEmpty();
            String text = Ui.fit(tr, e.label().getString(), tw);
            int nameTop = twoLine ? ey + 2 : ey;
            int nameH = twoLine ? 15 : LIST_ENTRY_H;
            Ui.drawCenteredIn(ctx, tr, Ui.text(text), tx, nameTop, nameH, 9, 4, -2,
                    e.muted() ? Theme.TEXT_FAINT : Theme.TEXT);
            if (twoLine) {
                String sub = Ui.fitSmall(tr, e.sub().getString(), tw);
                Ui.drawCenteredIn(ctx, tr, Ui.small(sub), tx, ey + 15, 13,
                        7, 3, 0, e.muted() ? Theme.TEXT_FAINT : Theme.TEXT_MUTED);
            }
            if (e.muted()) {
                // Muted entries are struck through.
                int line = nameTop + nameH / 2;
                Draw.hLine(ctx, tx, line, Ui.width(tr, text),
                        Theme.TEXT_FAINT);
            }
            if (l.onRemove() != null) {
                int bx = right - 12;
                int by = ey + 9;
                boolean over = Draw.inside(mouseX, mouseY, bx - 4, by - 4, 20, 20);
                Surface.icon(ctx, TRASH, bx, by, 12, over ? Theme.WARN : Theme.TEXT_FAINT);
            }
            ey += LIST_ENTRY_H;
        }
    }

    /** The reset glyph, drawn as an icon texture. */
    private static void drawReset(class_332 ctx, int x, int y, int h,
            boolean atDefault, boolean hover) {
        int colour = atDefault ? Theme.TEXT_FAINT : (hover ? Theme.TEXT : Theme.TEXT_MUTED);
        Surface.icon(ctx, class_2960.method_60655("lumilib", "undo"),
                x, y + (h - Metrics.RESET) / 2, Metrics.RESET, colour);
    }

    // ---- colour swatch ----

    /** A colour row's swatch: a checkerboard-backed block plus the value as faint hex. */
    private static void drawSwatch(class_332 ctx, class_327 tr,
            SettingsPage.Colour c, int y, int h, int right) {
        int argb = c.getter().getAsInt();
        int sw = Metrics.SWATCH_W;
        int sh = Metrics.SWATCH_H;
        int sx = right - sw;
        int sy = y + (h - sh) / 2;

        // Checkerboard first so an alpha colour reads as transparent rather than dark.
        for (int row = 0; row * 4 < sh; row++) {
            for (int col = 0; col * 4 < sw; col++) {
                int cx = sx + col * 4;
                int cy = sy + row * 4;
                ctx.method_25294(cx, cy, Math.min(cx + 4, sx + sw), Math.min(cy + 4, sy + sh),
                        ((row + col) % 2 == 0) ? 0xFFFFFFFF : 0xFFBDBDBD);
            }
        }
        Draw.roundedRect(ctx, sx, sy, sw, sh, 3, argb);
        Draw.roundedOutline(ctx, sx, sy, sw, sh, 3, Theme.FIELD_EDGE);

        // All eight ARGB digits are shown, alpha included.
        String hex = String.format("#%08X", argb);
        Ui.drawCenteredIn(ctx, tr, Ui.small(hex), sx - 6 - Ui.widthSmall(tr, hex),
                y, h, 7, 3, 0, Theme.TEXT_FAINT);
    }

    // ---- controls ----

    private static int controlWidth(SettingsPage.Row row, boolean slot) {
        // Control widths match what each control draws: toggle 40 + 12, slider 126 + 8, swatch 26
        // + hex. The reset column adds 18 px.
        int extra = slot ? Metrics.RESET_SLOT : 0;
        if (row instanceof SettingsPage.Toggle) return 52 + extra;
        if (row instanceof SettingsPage.Slider) return 134 + extra;
        if (row instanceof SettingsPage.Colour)
            return 86 + extra;
        return extra;
    }

    /** Left edge of a slider's track, shared by drawing and dragging. */
    static int trackX(int right) {
        // The slider takes 126 px left of the control edge: an 86 px track, a 6 px gap, then a 34
        // px value column. With right = 288 the track starts at 162.
        return right - Metrics.VALUE_W - 6 - Metrics.SLIDER_W;
    }

    static void drawSlider(class_332 ctx, class_327 tr,
            SettingsPage.Slider s, int y, int h, int right) {
        int r = Metrics.SLIDER_KNOB;
        int tx = trackX(right);
        int ty = y + (h - Metrics.SLIDER_TRACK) / 2;
        // The knob centre stays 6 px inside each end of the track, leaving 86 - 12 = 74 px of
        // travel.
        int usable = Metrics.SLIDER_W - r * 2;

        Draw.roundedRect(ctx, tx, ty, Metrics.SLIDER_W, Metrics.SLIDER_TRACK, 2, Theme.TOGGLE_OFF);
        // With fraction 0.5 the knob centre is tx + 6 + 37 = tx + 43.
        int knobX = tx + r + (int) Math.round(usable * s.fraction());
        Draw.roundedRect(ctx, tx, ty, knobX - tx, Metrics.SLIDER_TRACK, 2, Theme.TOGGLE_ON);
        Draw.dot(ctx, knobX, y + h / 2, r, Theme.TOGGLE_KNOB);

        String value = format(s);
        Ui.drawCenteredIn(ctx, tr, Ui.small(value), right - Ui.widthSmall(tr, value),
                y, h, 7, 3, 0, Theme.TEXT_MUTED);
    }

    private static String format(SettingsPage.Slider s) {
        double v = s.getter().getAsDouble();
        // Integer sliders round to the nearest whole number.
        if (s.integer()) return Integer.toString((int) Math.round(v));
        // Two decimals, trailing zeros trimmed: a float slider like 1.10 reads as 1.1.
        String t = String.format(Locale.ROOT, "%.2f", v);
        if (t.endsWith("0")) t = t.substring(0, t.length() - 1);
        // The second trim runs only when both decimals were zero, so it drops the ".0" along with
        // the point: "1.00" becomes "1.0", then "1".
        if (t.endsWith("0")) t = t.substring(0, t.length() - 2);
        return t;
    }

    private static void drawToggle(class_332 ctx, int x, int y, boolean on) {
        int h = Metrics.TOGGLE_H;
        int w = Metrics.TOGGLE_W;
        Draw.roundedRect(ctx, x, y, w, h, h / 2, on ? Theme.TOGGLE_ON : Theme.TOGGLE_OFF);
        // An 18 px tall, 40 px wide pill with a 7 px knob centred 9 px from whichever end matches
        // the state.
        int r = h / 2 - Metrics.TOGGLE_INSET;
        int cy = y + h / 2;
        int cx = on ? x + w - h / 2 : x + h / 2;
        Draw.dot(ctx, cx, cy, r, Theme.TOGGLE_KNOB);
    }

    // ---- input ----

    /**
     * The row under the cursor, walked with the same geometry as {@link #render}, so a press can
     * only land on what was drawn.
     */
    static Hit hit(SettingsPage page, int x, int y, int w, double mx, double my, String query) {
        Hit[] found = {null};
        walk(page, x, y, w, query, null, (row, rx, ry, rw, rh) -> {
            // The first row containing the point wins, so later rows are not checked.
            if (found[0] != null || !Draw.inside(mx, my, rx, ry, rw, rh)) return;
            boolean reset = effective(page).canReset(row)
                    && Draw.inside(mx, my, resetX(rx, rw) - 4, ry, 17, rh);
            int part = -1;
            if (row instanceof SettingsPage.ListRow) {
                // Entries start below the 29 px header and are 30 px each: a press 70 px below the
                // row top gives 41 / 30, entry 1. A press on the header keeps -1.
                double below = my - ry - Metrics.SET_ROW_H;
                if (below >= 0) part = (int) (below / LIST_ENTRY_H);
            }
            // The control edge is stored with the hit so list buttons and slider drags reuse the
            // same geometry as the paint.
            found[0] = new Hit(row, rx, ry, rw, rh, controlRight(page, rx, rw), reset, part);
        });
        return found[0];
    }

    /** Acts on a Confirmed press. Returns whether the press did something. */
    static boolean activate(SettingsPage page, Hit h, double mx) {
        if (h == null) return false;
        // The reset glyph is checked first, so a press on it never also toggles, clicks or moves
        // the row.
        if (h.reset()) {
            effective(page).reset(h.row());
            return true;
        }
        if (h.row() instanceof SettingsPage.Toggle t) {
            t.setter().accept(!t.getter().getAsBoolean());
        } else if (h.row() instanceof SettingsPage.Action a) {
            a.onClick().run();
        } else if (h.row() instanceof SettingsPage.Slider s) {
            setFromMouse(s, h, mx);
        } else if (h.row() instanceof SettingsPage.ListRow l) {
            return activateList(l, h, mx);
        } else if (h.row() instanceof SettingsPage.Colour) {
            return false;
        } else {
            return false;
        }
        // Only toggle, action and slider presses get here. List and colour rows return earlier
        // without saving.
        page.saveNow();
        return true;
    }

    /** The add button adds; a row's trash removes it; clicking an entry runs it or drills into its page. */
    private static boolean activateList(SettingsPage.ListRow l, Hit h, double mx) {
        // The add and trash icons both sit at right - 12 and are 12 px wide, so one x band from
        // right - 16 to right + 4 serves both buttons.
        boolean onButton = mx >= h.right() - 12 - 4 && mx <= h.right() + 4;
        if (h.part() < 0) {
            if (onButton && l.canAdd()) {
                l.onAdd().run();
                return true;
            }
            return false;
        }
        List<SettingsPage.ListRow.Entry> entries = l.entries().get();
        if (h.part() >= entries.size()) return false;
        if (onButton && l.onRemove() != null) {
            l.onRemove().accept(h.part());
            return true;
        }
        SettingsPage.ListRow.Entry entry = entries.get(h.part());
        if (entry.onClick() != null) {
            entry.onClick().run();
            return true;
        }
        if (entry.page() == null) return false;
        // Only one level of drilling: an entry inside an open sub-page never opens another page.
        if (openIndex >= 0) return false;
        openList = l;
        openIndex = h.part();
        // Left null here. sections() resolves it on first use and keeps it until back() or
        // reset().
        openPage = null; // resolved lazily on first use
        return true;
    }

    /** Re-applies a drag. Sliders only. */
    static void drag(Hit h, double mx) {
        if (h != null && h.row() instanceof SettingsPage.Slider s) {
            setFromMouse(s, h, mx);
        }
    }

    /** Whether a Confirmed press on {@code h} should start a hold-drag. */
    static boolean draggable(Hit h) {
        // A press on the reset glyph never starts a drag.
        return h != null && !h.reset() && h.row() instanceof SettingsPage.Slider;
    }

    private static void setFromMouse(SettingsPage.Slider s, Hit h, double mx) {
        int r = Metrics.SLIDER_KNOB;
        int tx = trackX(h.right()) + r;
        int usable = Metrics.SLIDER_W - r * 2;
        // Usable is always 74 here, so this return never fires.
        if (usable <= 0) return;
        // The fraction is clamped to 0..1, so a drag past either end pins to min or max. For
        // example, mx = tx + 37 gives 0.5.
        double f = Math.max(0, Math.min(1, (mx - tx) / usable));
        s.setter().accept(s.clamp(s.min() + f * (s.max() - s.min())));
    }
}
