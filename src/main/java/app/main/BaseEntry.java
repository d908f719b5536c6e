/*
 * Declares an abstract base type that adds no members or behaviour.
 */
package app.main;

public abstract class BaseEntry {
}
