/*
 * Declares an empty interface that types implement to share one type.
 */
package app.navigation

interface DestinationState
