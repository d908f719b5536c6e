package playback;

import app.artwork.PlaylistContent;
import app.resolve.ResultKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the request, command and resolver while resolvePlaylist is suspended.
 */
public final class CommandContinuation extends ContinuationImpl {
    public ResultKt request;
    public PlaylistContent command;
    public ContentResolver resolver;
    public Object result;
    public int label;
    public final ContentResolver owner;

    public CommandContinuation(ContentResolver contentResolver, ContinuationImpl continuation)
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
        return owner.resolvePlaylist(null, this);
    }
}
