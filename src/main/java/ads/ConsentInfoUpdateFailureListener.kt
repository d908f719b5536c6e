package ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import consent.ConsentStatus
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The consent information could not be updated: the waiting request gets UNOBTAINED, unless it was answered already. */
class ConsentInfoUpdateFailureListener(
    private val requester: AdsConsentUpdateRequesterImpl,
    private val continuation: Continuation<ConsentStatus>,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        requester.logger.warning("Consent information not updated: ${formError.message}")
        if (!requester.consentResumed.getAndSet(true)) {
            continuation.resume(ConsentStatus.UNOBTAINED)
        }
    }
}
