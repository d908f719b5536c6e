/*
 * Declares an abstract class Plurals that has no members here.
 */
package app.text

abstract class Plurals
