/*
 * Carries a ControllerBase value inside a MediaEvent alongside other media events.
 */
package playback

import app.ui.controller.ControllerBase

data class PlatformEvent(val event: ControllerBase) : MediaEvent
