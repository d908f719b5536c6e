/*
 * Frame for DisplayNowPlayingInfoNotifier.publish that saves its boolean flag, the latest result
 * and the resume label while the call is suspended.
 */
package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PublishNowPlayingInfoContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final DisplayNowPlayingInfoNotifier this$0;

    public PublishNowPlayingInfoContinuation(DisplayNowPlayingInfoNotifier displayNowPlayingInfoNotifier, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = displayNowPlayingInfoNotifier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so publish takes the saved flag and label from this frame
        // instead of starting again.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.publish(false, this);
    }
}
