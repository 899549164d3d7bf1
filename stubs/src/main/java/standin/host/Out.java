// Stand-in internal: what the host prints, one line at a time, also kept for Main.run to return.
package standin.host;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.class_437;

public final class Out {
    private static final StringBuilder KEPT = new StringBuilder();

    private Out() {}

    public static synchronized void line(String line) {
        System.out.println(line);
        KEPT.append(line).append('\n');
    }

    /** What was printed since the last call. */
    public static synchronized String take() {
        String s = KEPT.toString();
        KEPT.setLength(0);
        return s;
    }

    /** A number as printed: at most 4 decimals, no trailing zeros (0.5, 1, 0.0001). */
    public static String num(double v) {
        return BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** {@code screen <Class> "<title>"}, or {@code screen none}. */
    public static String screen(class_437 screen) {
        if (screen == null) return "screen none";
        String name = screen.getClass().getName();
        return "screen " + name.substring(name.lastIndexOf('.') + 1) + " \"" + screen.method_25440().getString() + "\"";
    }
}
