package app.offline3

/** The offline mode screen's state before anything is loaded (the R8 name of the screen's first state). */
enum class LogBufferWriter : ModeContinuation {
    Initial,
}
