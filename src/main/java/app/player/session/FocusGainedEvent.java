/*
 * Singleton event that hands PlaybackCommand.RESUME to ControllerBase and prints as FocusGained.
 */
package app.player.session;

import app.ui.controller.ControllerBase;
import playback.PlaybackCommand;

public final class FocusGainedEvent extends ControllerBase {
    public static final FocusGainedEvent INSTANCE = new FocusGainedEvent(PlaybackCommand.RESUME);

    /**
     * Every instance of this class equals every other, whatever command it was built with, which
     * keeps the constant hashCode consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FocusGainedEvent)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 835597282;
    }

    @Override
    public final String toString() {
        return "FocusGained";
    }

    public FocusGainedEvent(Object command) {
        super(command);
    }
}
