package util;

/**
 * Helpers for value classes' generated hashCode and toString.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** One step of a field-by-field hash: (hash + value's hash) * multiplier. */
    public static int mixHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One step of a field-by-field hash over a boolean: (hash + value's hash) * multiplier. */
    public static int combine(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** A builder holding prefix, first, middle, second and suffix, in that order. */
    public static StringBuilder builderOf(String prefix, int first, String middle, String suffix, int second) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
