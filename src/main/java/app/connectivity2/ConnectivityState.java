package app.connectivity2;

/**
 * The three states between which a change of user connectivity mode counts.
 */
public enum ConnectivityState {
    ONLINE,
    NO_INTERNET,
    OFFLINE
}
