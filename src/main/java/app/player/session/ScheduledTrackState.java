package app.player.session;

/**
 * A track state that only a scheduled track can be in.
 */
public interface ScheduledTrackState extends TrackState {
}
