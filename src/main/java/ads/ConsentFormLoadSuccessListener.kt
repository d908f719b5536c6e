package ads

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The SDK's consent form was loaded: it is shown, and the waiting request hears true once it is closed. */
class ConsentFormLoadSuccessListener(
    private val requester: AdsConsentUpdateRequesterImpl,
    private val continuation: Continuation<Boolean>,
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        consentForm.show(requester.context as Activity) { continuation.resume(true) }
    }
}
