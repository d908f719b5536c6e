/*
 * An empty interface that types implement only to share the PlaybackEvent type.
 */
package playback;

public interface PlaybackEvent {}
