package app.resolve;

import jy.d0_2;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Always supplies EmptyCoroutineContext, which adds no elements.
 */
public final class EmptyContextProvider implements d0_2 {
    @Override
    public final CoroutineContext n() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
