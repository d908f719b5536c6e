/*
 * An interface extending PlaybackAction that adds no members.
 */
package playback;

public interface PlaybackControl extends PlaybackAction
{
}
