package app.listeners

import app.auth.SignInCancelled
import app.auth.SignInResult
import com.google.android.gms.tasks.OnCanceledListener
import kotlinx.coroutines.CancellableContinuation
import resumption.ContinuationResults

/** The cancel listener of a Firebase sign-in with a credential: the call ends as [SignInCancelled]. */
class CredentialClearCallback(
    private val continuation: CancellableContinuation<SignInResult>,
    private val kind: Int,
) : OnCanceledListener {
    override fun onCanceled() {
        ContinuationResults.resumeIfActive(continuation, SignInCancelled)
    }
}
