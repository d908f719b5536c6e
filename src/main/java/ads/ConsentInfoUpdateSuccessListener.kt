package ads

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentStatus
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The consent information was updated: when the user must still consent, the SDK's form is
 * loaded and shown first; then the waiting request gets the status (NOT_REQUIRED, OBTAINED, any
 * other status UNOBTAINED), unless it was answered already.
 */
class ConsentInfoUpdateSuccessListener(
    private val requester: AdsConsentUpdateRequesterImpl,
    private val consentInformation: ConsentInformation,
    private val continuation: Continuation<ConsentStatus>,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED) {
            resumeWithStatus()
            return
        }
        UserMessagingPlatform.loadConsentForm(
            requester.context,
            { form -> form.show(requester.context as Activity) { resumeWithStatus() } },
            { error ->
                requester.logger.warning("Consent form not loaded: ${error.message}")
                resumeWithStatus()
            },
        )
    }

    private fun resumeWithStatus() {
        if (requester.consentResumed.getAndSet(true)) return
        continuation.resume(
            when (consentInformation.consentStatus) {
                ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentStatus.NOT_REQUIRED
                ConsentInformation.ConsentStatus.OBTAINED -> ConsentStatus.OBTAINED
                else -> ConsentStatus.UNOBTAINED
            }
        )
    }
}
