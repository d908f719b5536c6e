/*
 * Resumes the static PlayerContentManager.resolveContent, passing the owning manager explicitly
 * and a null second argument.
 */
package playback;

import qx.c_2;

public final class StateContinuation extends c_2 {
    public Object result;
    public int label;
    public final PlayerContentManager owner;

    public StateContinuation(PlayerContentManager playerContentManager, c_2 continuation)
    {
        super(continuation);
        owner = playerContentManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // ORing with 0x80000000 sets only the top bit of label.
        label = label | 0x80000000;
        return PlayerContentManager.resolveContent(owner, null, this);
    }
}
