package app.skip

import skip.SkipInterval

/** How the expanded player shows its skip slider (the expanded player's skip state). */
sealed interface SliderState {
    /** No skip slider. */
    object SkipIdle : SliderState

    /** The skip slider shows but cannot be used. */
    object SkipBlocked : SliderState

    /** The skip slider shows and can be used. */
    object SkipAllowed : SliderState

    /** A skip was just made; the player tells so in a bubble. */
    data class SkipFeedback(val shouldBeEnabled: Boolean) : SliderState

    /** Skips are limited; the slider is usable while [shouldBeEnabled]. */
    data class SkipLimit(val shouldBeEnabled: Boolean) : SliderState

    /** No skips are left until [intervalTime] [interval]s have passed. */
    data class SkipExhausted(val interval: SkipInterval, val intervalTime: Int) : SliderState
}

/** No skip slider. */
typealias HiddenSliderState = SliderState.SkipIdle

/** The skip slider shows but cannot be used. */
typealias DisabledSliderState = SliderState.SkipBlocked
