/*
 * Single-method callback that is given a ContentId through onResult.
 */
package app.access;

import app.artwork.ContentId;

public interface ResultListener {
    void onResult(ContentId contentId);
}
