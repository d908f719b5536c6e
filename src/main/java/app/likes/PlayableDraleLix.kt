/*
 * Pairs a liked item with the play state shown for it.
 */
package app.likes

import dralelix.DraleLix

data class PlayableDraleLix(val draleLix: DraleLix, val contentState: PlayableState)
