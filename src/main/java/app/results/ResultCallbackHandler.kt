package app.results

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import app.log.TaggedLogger

/**
 * Called when the app a screen started for its result comes back (kind 27: the contact form's
 * email app). The screen has already told the user what it handed on, so the result is logged.
 */
class ResultCallbackHandler(val fragment: Fragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    private val logger = TaggedLogger("ResultCallbackHandler")

    override fun onActivityResult(result: ActivityResult) {
        logger.info("${fragment.javaClass.simpleName} got result ${result.resultCode}")
    }
}
