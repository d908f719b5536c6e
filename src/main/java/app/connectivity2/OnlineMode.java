/*
 * ConnectivityMode for being online, recording whether offline mode is available. Equality,
 * hashing and toString use only that flag.
 */
package app.connectivity2;

public final class OnlineMode implements ConnectivityMode {
    public final boolean offlineModeAvailable;

    public OnlineMode(boolean offlineModeAvailable) {
        this.offlineModeAvailable = offlineModeAvailable;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            // The class must match, so OnlineMode(false) differs from NoInternetMode(false) even
            // though both flags are equal.
            if (other instanceof OnlineMode) {
                if (this.offlineModeAvailable != ((OnlineMode) other).offlineModeAvailable) {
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
        return Boolean.hashCode(this.offlineModeAvailable);
    }

    @Override
    public final String toString() {
        return "OnlineMode(offlineModeAvailable=" + this.offlineModeAvailable + ")";
    }
}
