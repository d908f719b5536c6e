// Stand-in for the Balloon library's shared helper class f_2: the text-joining helpers the app calls.
package com.skydoves.balloon;

public final class f_2 {
    private f_2() {}

    /** Joins prefix, number and suffix. */
    public static String f(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends value and suffix to the builder and returns the whole text. */
    public static String m(StringBuilder sb, boolean value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
