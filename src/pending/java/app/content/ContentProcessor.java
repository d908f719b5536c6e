/*
 * Contract for handlers of listening events, each reporting an integer priority.
 */
package app.content;

import coroutine.Continuation2;

public interface ContentProcessor {
    int priority();

    Object process(ListenDescribable listenDescribable, boolean z, Continuation2 continuation);
}
