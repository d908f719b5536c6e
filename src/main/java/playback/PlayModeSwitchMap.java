/*
 * Fills an int array with one slot per ExternalMediaMode constant. Slots 0 and 1 are mapped to
 * case numbers 1 and 2 for switch statements.
 */
package playback;

// Ordinal table used by switches over ExternalMediaMode.
public abstract class PlayModeSwitchMap {
    public static final int[] $SwitchMap$playback$ExternalMediaMode;

    static {
        int[] ordinals = new int[ExternalMediaMode.values().length];
        // Each write sits in its own try block, so a NoSuchFieldError skips only that one slot and
        // leaves it at 0.
        try {
            ExternalMediaMode mode = ExternalMediaMode.STANDARD;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ExternalMediaMode mode = ExternalMediaMode.STANDARD;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$playback$ExternalMediaMode = ordinals;
    }
}
