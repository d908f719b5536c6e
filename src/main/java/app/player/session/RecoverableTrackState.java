/*
 * Recovery state that also exposes a playback offset in milliseconds.
 */
package app.player.session;

public interface RecoverableTrackState extends RecoveryState {
    long getOffsetMs();
}
