package app.internal

import app.content.BusConsumer
import app.resolve.EventBus
import app.resolve.ObservableValue
import player.slide.ConnectionState
import player.slide.PlayerSlideRequest
import app.ui.insets.InsetsTarget

/**
 * Holds the parts of the main screen that lay themselves out for the window insets; the insets
 * listener hands each of them the insets in order. MainActivity creates it with kind 18. The
 * activity component also builds one over the event bus and its consumer.
 */
class MultiTaskHandler(val kind: Int) {
    var insetTargets: List<InsetsTarget> = emptyList()

    var bus: EventBus? = null
    var busConsumer: BusConsumer? = null

    /** The player slide requests that [resetPlayerState] sends to, as the collapse-player role's. */
    var playerSlideRequests: ObservableValue<PlayerSlideRequest>? = null

    /** Asks for the player to go back to its collapsed state. */
    fun resetPlayerState() {
        playerSlideRequests?.setValue(PlayerSlideRequest(ConnectionState.COLLAPSED))
    }

    constructor(bus: EventBus, busConsumer: BusConsumer) : this(-1) {
        this.bus = bus
        this.busConsumer = busConsumer
    }
}
