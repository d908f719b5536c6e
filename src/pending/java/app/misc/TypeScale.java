package app.misc;

import app.bridge2.DelegateHolder;

public abstract class TypeScale {
    public static final DelegateHolder value;

    static {
        // ThemeStyles, LightStyles and DarkStyles read this value and cast it to l_2.
        value = new DelegateHolder(23);
    }
}
