/*
 * An abstract class with no members that can only be used through subclasses.
 */
package app.player.state

abstract class BaseState
