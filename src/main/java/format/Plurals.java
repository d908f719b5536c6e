package format;

public final class Plurals {
    private Plurals() {
    }

    /**
     * The count followed by the singular word for one and the plural word otherwise, e.g. "2 tracks".
     */
    public static String pluralize(int count, String one, String other) {
        return count + " " + (count == 1 ? one : other);
    }
}
