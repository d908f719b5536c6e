package app.modal

/**
 * The kinds of modal dialog a request can ask for.
 */
enum class ModalType {
    ParallelStreaming,
    PlaylistEnded
}
