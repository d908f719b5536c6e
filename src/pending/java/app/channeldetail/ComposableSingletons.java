package app.channeldetail;

import app.compose.screens.ComposableContentDispatcher;

public abstract class ComposableSingletons {
    public static final p1.d_2 composableLambda;

    static {
        // Built once when the class loads, and every use shares this instance.
        ComposableContentDispatcher content = new ComposableContentDispatcher(21);
        composableLambda = new p1.d_2(1891506294, content, false);
    }
}
