package app.channel.state

/**
 * One row of a channel list.
 */
interface ListItem
