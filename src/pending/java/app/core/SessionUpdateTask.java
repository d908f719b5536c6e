/*
 * A Callable for two session jobs on a SessionHandler, chosen by kind, both returning null. Kind 0
 * stores the current time in seconds under a config-specific "sexe" storage key, but only while
 * the handler's session id is positive. It logs success or failure tagged with the config's a
 * value. Any other kind runs the handler's pending processing only when the state is requested but
 * not yet handled.
 */
package app.core;

import app.paging.DebugLog;

import com.clevertap.android.sdk.CleverTapInstanceConfig;

import java.util.concurrent.Callable;

public final class SessionUpdateTask implements Callable {
    public final int kind;
    public final SessionHandler owner;

    public SessionUpdateTask(SessionHandler sessionHandler, int i) {
        this.kind = i;
        this.owner = sessionHandler;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Milliseconds are divided down to seconds and then narrowed to int; for example,
                // 12345678 ms becomes 12345.
                int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
                SessionHandler handler = this.owner;
                SessionState state = handler.state;
                CleverTapInstanceConfig cleverTapInstanceConfig = handler.config;
                String str = cleverTapInstanceConfig.a;
                // Nothing is stored when sessionId is zero or negative.
                if (state.sessionId > 0) {
                    try {
                        StorageHelper.putInt(handler.context, currentTimeMillis, StorageHelper.storageKey(cleverTapInstanceConfig, "sexe"));
                        DebugLog logger = cleverTapInstanceConfig.c();
                        StringBuilder sb = new StringBuilder("Updated session time: ");
                        sb.append(currentTimeMillis);
                        // Calling getClass() on the logger only forces a null check; the message
                        // itself goes through the static logTagged.
                        logger.getClass();
                        DebugLog.logTagged(str, sb.toString());
                    } catch (Throwable th) {
                        DebugLog errorLogger = cleverTapInstanceConfig.c();
                        StringBuilder sb2 = new StringBuilder("Failed to update session time time: ");
                        sb2.append(th.getMessage());
                        errorLogger.getClass();
                        DebugLog.logTagged(str, sb2.toString());
                    }
                }
                return null;
            default:
                SessionHandler handler2 = this.owner;
                SessionState state2 = handler2.state;
                // Both flags must line up: requested true and handled false. Any other combination
                // leaves the handler untouched.
                if (!state2.handled) {
                    if (state2.requested) {
                        SessionHandler.processPending(handler2);
                    }
                }
                return null;
        }
    }
}
