package com.tencent.livemaster.live.uikit.plugin.chat.util;

/**
 * Inserts zero-width spaces into long unbreakable runs so a TextView can wrap them.
 */
public class CjkTextWrapper {
    public static String wrapCjk(String originContent) {
        if (originContent == null) {
            return null;
        }
        int lengthBeforeReplace = originContent.length();
        // A run is wrapped only when it has more than this many chars.
        int overContinuousStaffLength = 6;
        // text of up to 6 chars is returned as is
        if (lengthBeforeReplace > overContinuousStaffLength) {
            int i = 0;
            int lastIndex = 0;
            int start = 0;
            int strStart = 0;
            boolean lastFlag = false;
            StringBuilder stringBuilder = null;
            // The loop runs to length inclusive so the final run is flushed.
            while (i <= lengthBeforeReplace) {
                int nextIndex = i + 1;
                int newStart;
                if (i < lengthBeforeReplace) {
                    char c = originContent.charAt(i);
                    // we do not treat ' ' as part of a continuous character string
                    if (c == ' ' || c == '\n' || c == '\r' || c == '\u200b') {
                        newStart = i + 1;
                        lastFlag = false;
                    } else {
                        boolean currentFlag;

                        // A surrogate pair is judged as one code point and skipped as a unit. A
                        // lone high surrogate at the end is judged on its own.
                        if (Character.isHighSurrogate(c) && i < lengthBeforeReplace - 1) {
                            char next = originContent.charAt(i + 1);
                            int codePoint = Character.toCodePoint(c, next);
                            currentFlag = isCjkCodePoint(codePoint);
                            nextIndex++;
                        } else {
                            currentFlag = isCjkCodePoint(c);
                        }
                        // two Cjk chars in a row end the continuous string
                        if (start < i && lastFlag && currentFlag) {
                            // Adjacent CJK chars can already break between them, so the run
                            // restarts at the second one.
                            newStart = i;
                        } else {
                            newStart = start;
                        }
                        lastFlag = currentFlag;
                    }
                } else {
                    // the end of the text ends the continuous string
                    newStart = lengthBeforeReplace;
                }
                if (newStart != start) {
                    // the continuous string from start is too long, wrap it
                    if (i - start > overContinuousStaffLength) {
                        if (stringBuilder == null) {
                            stringBuilder = new StringBuilder();
                        }
                        // The first char of a run is copied unwrapped. The wrapped part stops
                        // before lastIndex, and strStart = lastIndex leaves the last char to the
                        // next copy.
                        int firstEnd = start + Character.charCount(originContent.codePointAt(start));
                        stringBuilder.append(originContent.substring(strStart, firstEnd));
                        appendWrapped(originContent, firstEnd, lastIndex, stringBuilder);
                        strStart = lastIndex;
                    }
                    start = newStart;
                }
                lastIndex = i;
                i = nextIndex;
            }
            if (stringBuilder != null) {
                stringBuilder.append(originContent.substring(strStart));
                return stringBuilder.toString();
            }
        }
        return originContent;
    }

    /**
     * Takes a code point, so the ranges above 0xFFFF match only after a surrogate pair is
     * combined.
     */
    private static boolean isCjkCodePoint(int codePoint) {
        return 0x3300 <= codePoint && codePoint <= 0x4DBF   // CJK Compatibility and Ideographs Ext. A: 3300-4DBF
                || 0x4E00 <= codePoint && codePoint <= 0x9FFF   // CJK Ideographs: 4E00-9FFF
                || 0xF900 <= codePoint && codePoint <= 0xFAFF   // CJK Compatibility Ideographs: F900-FAFF
                || 0xFE30 <= codePoint && codePoint <= 0xFE4F   // CJK Compatibility Forms: FE30-FE4F
                || 0x20000 <= codePoint && codePoint <= 0x2A6DF  // CJK Ideographs Ext. B: 20000-2A6DF
                || 0x2A700 <= codePoint && codePoint <= 0x2CEAF  // CJK Ideographs Ext. C to E: 2A700-2CEAF
                || 0x2F800 <= codePoint && codePoint <= 0x2FA1F; // CJK Compat Ideographs Suppl: 2F800-2FA1F

    }

    private static void appendWrapped(String originContent, int i, int end, StringBuilder stringBuilder) {
        // start with \u200b
        stringBuilder.append("\u200b");
        for (; i < end; i++) {
            char c = originContent.charAt(i);
            stringBuilder.append(c);
            if (Character.isHighSurrogate(c) && i < end - 1) {
                char next = originContent.charAt(i + 1);
                stringBuilder.append(next);
                i++;
            }
            // then insert \u200b after every char
            stringBuilder.append("\u200b");
        }
    }
}
