/*
 * Marker subtype of ConnectivityMode2 with no members; OfflineModeConnected implements it.
 */
package app.connectivity2;

public interface ConnectedMode extends ConnectivityMode2 {
}
