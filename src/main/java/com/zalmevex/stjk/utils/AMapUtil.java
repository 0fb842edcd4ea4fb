package com.zalmevex.stjk.utils;

/**
 * Text check used before asking for keyword tips.
 */
public class AMapUtil {

    public static boolean IsEmptyOrNullString(String s) {
        // Whitespace-only text counts as empty, so no tip request is made for it.
        return (s == null) || (s.trim().length() == 0);
    }
}
