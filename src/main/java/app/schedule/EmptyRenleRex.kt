package app.schedule

/** No shows on the selected date under this filter. */
data class EmptyRenleRex(val filter: RenleRexFilter) : EventsState()
