package app.connectivity2;

/**
 * Whether the active network has validated internet: Connected or DisconnectedState.
 */
public interface InternetState {
}
