package com.priravio.xunji.utils;

public class StringUtils {

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A CJK character counts two bytes, any other character one.
     */
    public static int getByteLength(String s) {
        // s must not be null. Every char above 0xFF counts two, not only CJK. For example, "ab中"
        // gives 4.
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) > 0xff ? 2 : 1;
        }
        return length;
    }
}
