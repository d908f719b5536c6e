/*
 * Shared NoInternetMode instance with offline mode unavailable, built once when the class loads.
 */
package app.connectivity2;

public final class ConnectivityDefaults {
    public static final NoInternetMode noInternet;

    static {
        noInternet = new NoInternetMode(false);
    }
}
