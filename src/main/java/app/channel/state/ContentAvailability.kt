package app.channel.state

/**
 * The content behind a list cell, whose availability the cell shows.
 */
interface ContentAvailability
