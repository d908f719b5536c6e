package app.navigation

/**
 * A route that stands for one destination of the navigation graph.
 */
interface DestinationProvider {
    val destinationId: Int
}
