package app.mediacontrol

import playback.ExternalMediaControlStateManager

/** The external controls' state (notification, car, headset), as the media session reads it. */
class ExternalMediaControlStateUseCase(val controlRepository: ExternalMediaControlStateManager)
