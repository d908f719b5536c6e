package yx

/**
 * A composable slot called through its three plain arguments: the receiver, the Composer and the
 * change flags.
 */
interface ModifierFactory : (Any?, Any?, Any?) -> Any
