/*
 * Null-safe test for a non-empty string in domain code: null and "" both give false, and " " gives
 * true.
 */
package com.zalneria.football.android.domain.helpers;

public class TextUtils {

    private TextUtils() {}

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

}
