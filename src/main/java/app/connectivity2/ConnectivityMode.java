package app.connectivity2;

/**
 * A connectivity condition the player reacts to.
 */
public interface ConnectivityMode {
}
