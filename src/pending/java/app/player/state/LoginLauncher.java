/*
 * Launches with an input under a continuation, or cancels without arguments.
 */
package app.player.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface LoginLauncher {
    Object launch(Object input, ContinuationImpl continuation);

    void cancel();
}
