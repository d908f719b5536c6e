/*
 * Mode state that carries the chosen external media mode.
 */
package app.settings

import playback.ExternalMediaMode

data class ModeSelected(val mode: ExternalMediaMode) : ModeState
