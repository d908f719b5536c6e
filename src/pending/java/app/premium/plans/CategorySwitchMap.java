/*
 * Fills an int table during static initialization. The table is sized to the number of Category
 * constants, and entries 1 through 4 each hold their own index. Each write is in its own try
 * block, so a NoSuchFieldError skips only that entry.
 */
package app.premium.plans;

import model.Category;

// Lookup table used by switch statements over Category.
public abstract class CategorySwitchMap {
    public static final int[] $SwitchMap$model$Category;

    static {
        // Entries that are not written keep Java's default of 0.
        int[] is = new int[Category.values().length];
        try {
            Category category = Category.Other;
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Category category = Category.Other;
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Category category = Category.Other;
            is[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Category category = Category.Other;
            is[4] = 4;
        } catch (NoSuchFieldError e) {}
        // The field is set after all the try blocks, so it is assigned even if every write was
        // skipped.
        $SwitchMap$model$Category = is;
    }
}
