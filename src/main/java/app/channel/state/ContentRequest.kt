package app.channel.state

/** A track that stands for a request to play a piece of content; the track stream keeps only these where asked. */
interface ContentRequest : Track
