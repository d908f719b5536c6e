/*
 * Singleton event that hands PlaybackCommand.PAUSE to ControllerBase and prints as BecomingNoisy.
 */
package app.player.session;

import app.ui.controller.ControllerBase;
import playback.PlaybackCommand;

public final class BecomingNoisyEvent extends ControllerBase {
    public static final BecomingNoisyEvent INSTANCE = new BecomingNoisyEvent(PlaybackCommand.PAUSE);

    /**
     * Every instance of this class equals every other, whatever command it was built with, which
     * keeps the constant hashCode consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BecomingNoisyEvent)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 858912342;
    }

    @Override
    public final String toString() {
        return "BecomingNoisy";
    }

    public BecomingNoisyEvent(Object command) {
        super(command);
    }
}
