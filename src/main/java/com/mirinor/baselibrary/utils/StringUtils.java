package com.mirinor.baselibrary.utils;

public class StringUtils {

    /**
     * Not null, and for a string not empty.
     */
    public static boolean isObjectNotEmpty(Object o) {
        // Any other non-null object counts as not empty, whatever it holds.
        return o != null && !(o instanceof CharSequence && ((CharSequence) o).length() == 0);
    }

    /**
     * Null or empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
