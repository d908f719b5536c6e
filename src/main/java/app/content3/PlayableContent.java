/*
 * Marker interface: playable content is a FollowEvent with no added members.
 */
package app.content3;

public interface PlayableContent extends FollowEvent {
}
