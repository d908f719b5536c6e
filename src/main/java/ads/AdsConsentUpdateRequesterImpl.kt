package ads

import android.content.Context
import app.log.TaggedLogger
import consent.AdsConsentUpdateRequester
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks the ads SDK for consent from [context] (an activity, as the SDK shows its form there).
 * [consentResumed] is set once the waiting consent request has been answered, so it is answered
 * once only.
 */
class AdsConsentUpdateRequesterImpl(val context: Context) : AdsConsentUpdateRequester {
    val logger = TaggedLogger("AdsConsentUpdateRequester")
    val consentResumed = AtomicBoolean(false)
}
