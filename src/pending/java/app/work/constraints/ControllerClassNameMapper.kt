/*
 * Maps a playback policy to the simple name of its runtime class, for example
 * NetworkConstraintController.
 */
package app.work.constraints

import app.constraints2.PlaybackPolicy

class ControllerClassNameMapper :
        (PlaybackPolicy) -> String {

    override fun invoke(controller: PlaybackPolicy): String =
            controller::class.java.simpleName

    companion object {
        val INSTANCE = ControllerClassNameMapper()
    }
}
