/*
 * Abstract entry with a product source, a title and an enabled flag.
 */
package app.settings;

import app.billing.ProductDetails;

public abstract class ExternalMediaSource {
    public abstract ProductDetails getSource();
    public abstract String getTitle();
    public abstract boolean isEnabled();
}
