package app.listeners

import app.auth.SignInError
import app.auth.SignInResult
import app.auth.SignInSuccess
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.CancellableContinuation
import resumption.ContinuationResults

/**
 * The listeners of a Firebase sign-in with a credential. Kind 4 listens for the end of the
 * sign-in: a signed-in user's ID token resumes the call with [SignInSuccess] (a failed sign-in is
 * left to the failure listener). Kind 5 is that failure listener: the error resumes the call with
 * [SignInError].
 */
class CredentialGetCallback(
    private val continuation: CancellableContinuation<SignInResult>,
    private val kind: Int,
) : OnCompleteListener<AuthResult>, OnFailureListener {

    override fun onComplete(task: Task<AuthResult>) {
        if (kind != 4 || !task.isSuccessful) return
        task.result.user.getIdToken(false)
            .addOnSuccessListener { token -> ContinuationResults.resumeIfActive(continuation, SignInSuccess(token.token)) }
            .addOnFailureListener(this)
    }

    override fun onFailure(exception: Exception) {
        ContinuationResults.resumeIfActive(continuation, SignInError(exception))
    }
}
