package app.ui.content;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Pairs an owner reference that starts as null with an unlocked coroutine Mutex.
 */
public final class RefHolder {
    public final AtomicReference ownerRef = new AtomicReference(null);
    public final Mutex lock = MutexKt.Mutex(false);
}
