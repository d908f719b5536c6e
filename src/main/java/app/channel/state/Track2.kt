package app.channel.state

/**
 * A track that can be liked and shown in a track dialog.
 */
interface Track2 : Track
