/*
 * The event carrying the tab that updateTab resolved from its request string.
 */
package app.channel.follow

data class InitialTabSelected(val tab: ChannelTab) : ChannelEvent
