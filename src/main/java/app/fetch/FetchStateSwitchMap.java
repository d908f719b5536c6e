/*
 * Filled once at class load. PromptState ordinal 0 maps to case 1 and ordinal 1 to case 2; a slot
 * stays 0 if its constant is missing at run time.
 */
package app.fetch;

// Ordinal-to-case table for switches over PromptState.
public abstract class FetchStateSwitchMap {
    public static final int[] $SwitchMap$app$fetch$FetchState;

    static {
        int[] map = new int[PromptState.values().length];
        try {
            PromptState state = PromptState.OPTIONAL;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PromptState state = PromptState.OPTIONAL;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$fetch$FetchState = map;
    }
}
