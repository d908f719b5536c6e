package ads

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** No consent form could be loaded: the waiting request hears false, so the app shows its own dialog. */
class ConsentFormLoadFailureListener(
    private val requester: AdsConsentUpdateRequesterImpl,
    private val continuation: Continuation<Boolean>,
) : UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(formError: FormError) {
        requester.logger.info("Consent form not loaded: ${formError.message}")
        continuation.resume(false)
    }
}
