package playback;

import app.artwork.RadioContent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps two RadioContents and the resolver while resolveChannel is suspended.
 */
public final class CursorContinuation extends ContinuationImpl {
    public RadioContent item;
    public RadioContent otherItem;
    public ContentResolver resolver;
    public Object result;
    public int label;
    public final ContentResolver owner;

    public CursorContinuation(ContentResolver contentResolver, ContinuationImpl continuation)
    {
        super(continuation);
        owner = contentResolver;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. The first argument is null.
        label = label | 0x80000000;
        return owner.resolveChannel(null, this);
    }
}
