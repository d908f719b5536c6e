/*
 * Marker for track states; it adds no members to ContentRef.
 */
package app.player.session;

import model.ContentRef;

public interface TrackState extends ContentRef {
}
