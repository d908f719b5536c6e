/*
 * Singleton event that hands PlaybackCommand.PAUSE to ControllerBase and prints as FocusLost.
 */
package app.player.session;

import app.ui.controller.ControllerBase;
import playback.PlaybackCommand;

public final class FocusLostEvent extends ControllerBase {
    public static final FocusLostEvent INSTANCE = new FocusLostEvent(PlaybackCommand.PAUSE);

    /**
     * Every instance of this class equals every other, whatever command it was built with, which
     * keeps the constant hashCode consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FocusLostEvent)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1185388456;
    }

    @Override
    public final String toString() {
        return "FocusLost";
    }

    public FocusLostEvent(Object command) {
        super(command);
    }
}
