package app.skip

/** How the expanded player shows its skip slider. */
sealed interface SliderState

/** No skip slider. */
object HiddenSliderState : SliderState

/** The skip slider shows but cannot be used. */
object DisabledSliderState : SliderState
