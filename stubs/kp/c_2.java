// Stand-in for the shared helper class kp.c_2 of an outside library: the text-joining helper the app calls.
package kp;

public final class c_2 {
    private c_2() {}

    /** Joins prefix, number and suffix. */
    public static String k(String prefix, String suffix, long value) {
        return prefix + value + suffix;
    }
}
