/*
 * Holds two float constants, assigned once in a static initializer.
 */
package app.compose2;

public abstract class SizeConstants {
    public static final float first;
    public static final float second;

    static {
        first = 67;
        second = 15;
    }
}
