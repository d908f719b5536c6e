/*
 * A mutable holder for a CallbackDispatcher player and a RadioByKeyContent context; both are null
 * until they are assigned.
 */
package playback;

import app.artwork.RadioByKeyContent;
import app.ui.callbacks2.CallbackDispatcher;

public final class PlayerHolder
{
    public CallbackDispatcher player;
    public RadioByKeyContent context;
}
