/*
 * An interface extending PlaybackCommand that declares nothing further.
 */
package playback;

public interface PlaybackAction extends PlaybackCommand
{
}
