/*
 * ConnectivityMode for having no internet, recording whether offline mode is available. Equality,
 * hashing and toString depend only on that flag, and ConnectivityDefaults.noInternet holds the
 * false instance.
 */
package app.connectivity2;

public final class NoInternetMode implements ConnectivityMode {
    public final boolean offlineModeAvailable;

    public NoInternetMode(boolean offlineModeAvailable) {
        this.offlineModeAvailable = offlineModeAvailable;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            // The class must match as well as the flag, so NoInternetMode(true) is not equal to
            // OnlineMode(true).
            if (other instanceof NoInternetMode) {
                if (this.offlineModeAvailable != ((NoInternetMode) other).offlineModeAvailable) {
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
        return "NoInternetMode(offlineModeAvailable=" + this.offlineModeAvailable + ")";
    }
}
