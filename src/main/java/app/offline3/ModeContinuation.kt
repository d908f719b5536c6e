/*
 * The common type of the offline mode screen's states, such as ModeMappings.
 */
package app.offline3

interface ModeContinuation
