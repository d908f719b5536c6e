package app.playback

/**
 * Injected into signed-in screens' view models: plays content and opens its detail screen.
 */
class PlayAndGoToDetailMixin
