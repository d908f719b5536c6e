/*
 * Resumes ContentResolver.resolveChannel, keeping two ArtworkItems and a ContentResolver in fields
 * while suspended.
 */
package playback;

import app.artwork.ArtworkItem;
import qx.c_2;

public final class CursorContinuation extends c_2 {
    public ArtworkItem item;
    public ArtworkItem otherItem;
    public ContentResolver resolver;
    public Object result;
    public int label;
    public final ContentResolver owner;

    public CursorContinuation(ContentResolver contentResolver, c_2 continuation)
    {
        super(continuation);
        owner = contentResolver;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // A label of 2 becomes 0x80000002; the low bits still hold 2.
        label = label | 0x80000000;
        return owner.resolveChannel(null, this);
    }
}
