/*
 * Connected ConnectivityMode2 value, reached through ConnectedMode, that carries a metered flag.
 * Equality and hashing use only that flag.
 */
package app.connectivity2;

public final class OfflineModeConnected implements ConnectedMode, ConnectivityMode2 {
    public final boolean metered;

    public OfflineModeConnected(boolean metered) {
        this.metered = metered;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            // Requires this exact class, so an OnlineModeConnected with the same flag is never
            // equal. Its metered flag is not consulted by ResolveStatusLambda either.
            if (other instanceof OfflineModeConnected) {
                if (this.metered != ((OfflineModeConnected) other).metered) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.metered);
    }

    @Override
    public final String toString() {
        return "OfflineModeConnected(metered=" + this.metered + ")";
    }
}
