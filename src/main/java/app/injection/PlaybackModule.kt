package app.injection

/** The DI module of the playback bindings; its providers take it but read nothing from it. */
class PlaybackModule
