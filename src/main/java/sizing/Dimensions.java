package sizing;

public final class Dimensions {
    private Dimensions() {
    }

    /**
     * A usable size dimension: positive, or Integer.MIN_VALUE for "the original size".
     */
    public static boolean isValid(int dimension) {
        return dimension > 0 || dimension == Integer.MIN_VALUE;
    }
}
