/*
 * Holds one composable lambda, built once when the class loads by wrapping a
 * ComposableContentDispatcher, so every use shares that instance.
 */
package app.channeldetail;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.compose.screens.ComposableContentDispatcher;

public abstract class ComposableSingletons {
    public static final ComposableLambdaImpl composableLambda;

    static {
        ComposableContentDispatcher content = new ComposableContentDispatcher(21);
        composableLambda = new ComposableLambdaImpl(1891506294, false, content);
    }
}
