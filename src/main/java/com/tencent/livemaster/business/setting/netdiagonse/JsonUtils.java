/*
 * Pretty-prints JSON text for display. prettyPrintJson first decodes backslash escapes with
 * unescape, then formatJson adds newlines and tab indentation around brackets and commas.
 * Formatting works character by character and does not track string literals, so brackets and
 * commas inside quoted values are handled the same way as structural ones.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

public class JsonUtils {
    /**
     * 格式化输出json字符串
     */
    public static String prettyPrintJson(String json) {
        return formatJson(unescape(json));
    }

    public static String formatJson(String json) {
        // Null or empty input yields "" rather than throwing.
        if (json == null || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // last holds the previous character, so a comma directly after a backslash can be left on
        // the same line.
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                // An opener is followed by a newline and one more tab of indentation. For example,
                // {"a":1} becomes "{", a newline, a tab, "a":1, a newline, then "}". An empty {}
                // becomes "{", newline, tab, newline, "}".
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;
                case '}':
                case ']':
                    // The newline and dedent come before the closer, so it lines up with its
                    // opener. Unbalanced closers can drive indent negative, and appendIndent then
                    // writes nothing.
                    sb.append('\n');
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    // A comma keeps the current indentation level for the next element.
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加tab缩进
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        // Writes one tab per level; zero or a negative level adds nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    // unicode to native
    public static String unescape(String src) {
        int len = src.length();
        StringBuffer tmp = new StringBuffer(len);
        int pos = 0;
        char ch;

        while (pos < len) {
            ch = src.charAt(pos++);
            if (ch == '\\') {
                ch = src.charAt(pos++);
                if (ch == 'u') {
                    // read exactly four hex digits
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        ch = src.charAt(pos++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + ch - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            default:
                                // Any non-hex character among the four digits aborts the whole
                                // conversion.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    tmp.append((char) value);
                } else {
                    // Only t, r, n and f are mapped to control characters. Any other escaped
                    // character, such as a quote, backslash or 'b', is kept as itself and the
                    // backslash is dropped.
                    if (ch == 't')
                        ch = '\t';
                    else if (ch == 'r')
                        ch = '\r';
                    else if (ch == 'n')
                        ch = '\n';
                    else if (ch == 'f')
                        ch = '\f';
                    tmp.append(ch);
                }
            } else {
                tmp.append(ch);
            }
        }
        return tmp.toString();
    }

}
