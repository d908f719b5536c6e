/*
 * Marker subtype of Playability that adds no members; implemented by the stateless status values.
 */
package app.offline.cleanup;

public interface PlayabilityStatus extends Playability {}
