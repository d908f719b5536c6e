package app.voting

/**
 * A state of the vote control of the track dialog.
 */
abstract class Event
