/*
 * Marker type for user contexts; it adds nothing to ContentRef.
 */
package app.user;

import model.ContentRef;

public interface UserContext extends ContentRef {
}
