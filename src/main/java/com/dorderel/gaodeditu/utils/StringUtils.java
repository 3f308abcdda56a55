package com.dorderel.gaodeditu.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null and for the empty string; blank text counts as text.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text is one or more Latin letters.
     */
    public static boolean isLetter(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    /**
     * Masks an account or id number for display: the first 3 and last 4 characters stay, the rest
     * becomes '*'; text of 7 characters or fewer keeps only its first character.
     */
    public static String startHidden(String str) {
        if (isNullOrEmpty(str)) {
            return str;
        }
        int head = str.length() > 7 ? 3 : 1;
        int tail = str.length() > 7 ? 4 : 0;
        StringBuilder builder = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(str.length() - tail)).toString();
    }
}
