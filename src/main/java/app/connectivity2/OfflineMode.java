/*
 * Marker subtype of ConnectivityMode with no members of its own.
 */
package app.connectivity2;

public interface OfflineMode extends ConnectivityMode {
}
