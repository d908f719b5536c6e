package app.ui.content;

import java.util.concurrent.atomic.AtomicReference;

import sync.LockFactory;
import sync.LockHandle;

/**
 * Pairs an owner reference that starts as null with a lock created by LockFactory.
 */
public final class RefHolder {
    public final AtomicReference ownerRef = new AtomicReference(null);
    public final LockHandle lock = LockFactory.create();
}
