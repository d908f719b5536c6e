package app.ui.components

/** Whether an icon button blinks; buttons are static unless told otherwise. */
enum class BlinkingState {
    STATIC
}
