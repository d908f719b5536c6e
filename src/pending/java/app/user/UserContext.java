package app.user;

import describable.ContentRef;

/**
 * Marker type; it declares nothing beyond ContentRef.
 */
public interface UserContext extends ContentRef {
}
