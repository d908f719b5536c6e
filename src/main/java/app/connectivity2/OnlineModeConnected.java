/*
 * Connected ConnectivityMode2 value, reached through OnlineModeMarker, with a metered flag.
 * ResolveStatusLambda reads that flag: when it is metered and the sync policy is not
 * WIFI_AND_CELLULAR, the result is NO_WI_FI.
 */
package app.connectivity2;

public final class OnlineModeConnected implements OnlineModeMarker, ConnectivityMode2 {
    public final boolean metered;

    public OnlineModeConnected(boolean metered) {
        this.metered = metered;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            if (other instanceof OnlineModeConnected) {
                if (this.metered != ((OnlineModeConnected) other).metered) {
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
        return "OnlineModeConnected(metered=" + this.metered + ")";
    }
}
