/*
 * Another memberless abstract class that cannot be instantiated directly, only subclassed.
 */
package app.player.state

abstract class ListComposables
