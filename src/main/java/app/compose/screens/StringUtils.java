package app.compose.screens;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The value between a prefix and a suffix.
     */
    public static String wrap(String prefix, String suffix, Object value) {
        return prefix + value + suffix;
    }

    /**
     * The parts one after another.
     */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * A failed result carrying the cause; the name tells what the cause is.
     */
    public static app.resolve.Failure failureOf(Throwable error, String name, Throwable cause) {
        return new app.resolve.Failure(cause);
    }
}
