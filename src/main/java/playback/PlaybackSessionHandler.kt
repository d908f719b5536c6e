package playback

/** The playback side of a media session: the type the session wiring knows PlaybackManager by. */
interface PlaybackSessionHandler
