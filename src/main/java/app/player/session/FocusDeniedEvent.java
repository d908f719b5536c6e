/*
 * Singleton event that hands PlaybackCommand.PAUSE to ControllerBase and prints as FocusDenied.
 */
package app.player.session;

import app.ui.controller.ControllerBase;
import playback.PlaybackCommand;

public final class FocusDeniedEvent extends ControllerBase {
    public static final FocusDeniedEvent INSTANCE = new FocusDeniedEvent(PlaybackCommand.PAUSE);

    /**
     * Every instance of this class equals every other, whatever command it was built with, which
     * keeps the constant hashCode consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FocusDeniedEvent)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 753548063;
    }

    @Override
    public final String toString() {
        return "FocusDenied";
    }

    public FocusDeniedEvent(Object command) {
        super(command);
    }
}
