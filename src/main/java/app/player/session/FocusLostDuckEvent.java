/*
 * Singleton event that hands PlaybackCommand.DUCK_VOLUME to ControllerBase and prints as
 * FocusLostDuck.
 */
package app.player.session;

import app.ui.controller.ControllerBase;
import playback.PlaybackCommand;

public final class FocusLostDuckEvent extends ControllerBase {
    public static final FocusLostDuckEvent INSTANCE = new FocusLostDuckEvent(PlaybackCommand.DUCK_VOLUME);

    /**
     * Every instance of this class equals every other, whatever command it was built with, which
     * keeps the constant hashCode consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FocusLostDuckEvent)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -194760575;
    }

    @Override
    public final String toString() {
        return "FocusLostDuck";
    }

    public FocusLostDuckEvent(Object command) {
        super(command);
    }
}
