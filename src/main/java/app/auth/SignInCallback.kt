package app.auth

import app.player.state.AuthCancelled
import app.player.state.AuthResult
import app.player.state.SignInFailure
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import kotlinx.coroutines.CancellableContinuation
import resumption.ContinuationResults

class SignInCallback(val continuation: CancellableContinuation<AuthResult>) : OnCanceledListener, OnFailureListener {

    constructor(continuation: CancellableContinuation<AuthResult>, signIn: FacebookSignIn) : this(continuation)

    override fun onCanceled() {
        ContinuationResults.resumeIfActive(continuation, AuthCancelled)
    }

    /**
     * The exception and its direct cause are checked. A user collision there sets isUserTaken, so callers can
     * tell an existing account from other failures.
     */
    override fun onFailure(exception: Exception) {
        ContinuationResults.resumeIfActive(continuation,
            SignInFailure(
                isUserTaken = (exception is FirebaseAuthUserCollisionException || exception.cause is FirebaseAuthUserCollisionException),
                error = exception
            )
        )
    }
}
