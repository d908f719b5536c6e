package app.resources

/**
 * The secondary line of the player widgets: a plain subtitle, a curator credit or the buffering
 * notice.
 */
abstract class ColorRes
