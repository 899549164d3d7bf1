// Stands in for Minecraft's translatable text content: a language key and its arguments.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.content.Lang;

public class class_2588 extends class_7417 {
    /** %s takes the next argument, %2$s the second, %% is a percent sign. */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final Object[] args;

    class_2588(String key, Object[] args) {
        super(key);
        this.key = key;
        this.args = args;
    }

    public String method_11022() { return key; }

    /** The translation (the key itself when untranslated) with the arguments filled in. */
    @Override
    public String toString() {
        String format = Lang.get(key);
        if (format == null) return key;
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String with = m.group();
            if (m.group(2).equals("%")) {
                with = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i >= 0 && i < args.length) {
                    with = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(with));
        }
        return m.appendTail(out).toString();
    }
}
