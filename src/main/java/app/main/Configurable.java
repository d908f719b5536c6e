/*
 * Joins the Destination and NavigationHost contracts into one interface without adding members.
 */
package app.main;

import app.navigation.NavigationHost;

public interface Configurable extends Destination, NavigationHost {
}
