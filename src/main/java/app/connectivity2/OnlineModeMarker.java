/*
 * Marker subtype of ConnectivityMode2 that OnlineModeConnected implements.
 */
package app.connectivity2;

public interface OnlineModeMarker extends ConnectivityMode2 {
}
