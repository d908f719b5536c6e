/*
 * A CoroutineScope whose context is always the empty coroutine context, so it carries no
 * dispatcher, Job or any other element.
 */
package app.resolve;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class EmptyContextProvider implements CoroutineScope {
    @Override
    public CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
