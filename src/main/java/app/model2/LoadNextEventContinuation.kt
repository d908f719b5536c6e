/*
 * Looks up a channel's next upcoming event, or returns null without a channel.
 */
package app.model2

import app.filters.Channel

suspend fun loadNextEvent(channel: Channel?, notifier: ScheduledEventNotifier): UpcomingEvent? {
    val channel = channel ?: return null
    return notifier.upcomingEventsRepository.getNextEvent(channel.id).getOrNull()
}
