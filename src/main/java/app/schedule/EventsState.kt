package app.schedule

import app.model.ChannelWithFilters

/**
 * What the schedule screen lists for the selected date: EventsLoaded on a load, EventsUpdated when
 * the states of the same shows are refreshed, EmptyRenleRex when the date has no shows.
 */
sealed class EventsState : ChannelWithFilters()
