package app.user;

import app.core.ContentRef;

/**
 * Marker type; it declares nothing beyond ContentRef.
 */
public interface UserContext extends ContentRef {
}
