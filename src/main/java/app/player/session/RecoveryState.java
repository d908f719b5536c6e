/*
 * Marker subtype of TrackState that recovery states extend.
 */
package app.player.session;

public interface RecoveryState extends TrackState {
}
