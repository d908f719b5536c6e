package app.content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * process takes the continuation last and returns its result as a plain Object.
 */
public interface ContentProcessor {
    int priority();

    Object process(ListenDescribable listenDescribable, boolean z, ContinuationImpl continuation);
}
