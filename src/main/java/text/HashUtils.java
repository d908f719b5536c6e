package text;

public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Appends the last value and the closing character, and returns the built text.
     */
    public static String appendEnd(StringBuilder sb, int value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
