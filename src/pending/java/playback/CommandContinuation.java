/*
 * Resumes ContentResolver.resolvePlaylist, keeping a ResultKt request, an ArtworkCommand and a
 * ContentResolver in fields across suspension.
 */
package playback;

import app.artwork.ArtworkCommand;
import app.resolve.ResultKt;
import qx.c_2;

public final class CommandContinuation extends c_2 {
    public ResultKt request;
    public ArtworkCommand command;
    public ContentResolver resolver;
    public Object result;
    public int label;
    public final ContentResolver owner;

    public CommandContinuation(ContentResolver contentResolver, c_2 continuation)
    {
        super(continuation);
        owner = contentResolver;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // A label of 3 becomes 0x80000003; the low 31 bits still read 3.
        label = label | 0x80000000;
        return owner.resolvePlaylist(null, this);
    }
}
