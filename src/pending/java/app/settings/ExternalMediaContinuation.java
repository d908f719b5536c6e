/*
 * Suspension state for StreamForwarder.emit. Resuming saves the delivered result, sets the top bit
 * of the label, and calls emit again with a null value and this continuation, so the forwarder
 * carries on from where it suspended.
 */
package app.settings;

import app.playlist.store.StreamForwarder;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExternalMediaContinuation extends ContinuationImpl {
    final StreamForwarder owner;
    Object result;
    int label;

    public ExternalMediaContinuation(final StreamForwarder owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
