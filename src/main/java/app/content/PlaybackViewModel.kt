package app.content

/**
 * The manager that hands listen and interaction events (likes, follows, tune-ins) to the
 * content processors. Its members come with the files that call them.
 */
class PlaybackViewModel
