/*
 * String helpers: the emptiness check the other utilities share, and filling ${name} templates
 * from a map using a precompiled pattern.
 */
package com.tencent.ibg.tcutils.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Group 1 captures up to the first "}", so in "${a}b}" the name is "a".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Replaces each "${name}" with values.get(name); a name with no value is left as written.
     */
    public static String replacePlaceholders(String text, Map<String, String> values) {
        if (text == null || values == null) {
            return text;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = values.get(m.group(1));
            // quoteReplacement keeps "$" and "\" in values literal; for example, {price: "$5"}
            // turns "${price}" into "$5" instead of throwing on a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group(0)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
