package playback;

import app.resolve.ResultKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the request while loadDefaultContent is suspended.
 */
public final class PlayRequestContinuation extends ContinuationImpl {
    public ResultKt request;
    public Object result;
    public int label;
    public final PlayerContentManager owner;

    public PlayRequestContinuation(PlayerContentManager playerContentManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playerContentManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. loadDefaultContent takes only this object.
        label = label | 0x80000000;
        return owner.loadDefaultContent(this);
    }
}
