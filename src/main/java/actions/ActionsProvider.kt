package actions

/**
 * Content that offers actions to its screens.
 */
interface ActionsProvider {
    val actions: PlaylistActions
}
