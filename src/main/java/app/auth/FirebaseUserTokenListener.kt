package app.auth

import app.player.state.AuthResult
import app.player.state.AuthUser
import app.player.state.SignInFailure
import app.player.state.SignedIn
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import kotlinx.coroutines.CancellableContinuation
import resumption.ContinuationResults
import com.google.firebase.auth.AuthResult as FirebaseAuthResult

/**
 * The end of a Firebase sign-in with a Facebook credential: the signed-in user's ID token resumes
 * the call with [SignedIn]. A sign-in with no user fails; a collision in the failure's cause marks
 * an account that already exists.
 */
class FirebaseUserTokenListener(
    private val signIn: FacebookSignIn,
    private val continuation: CancellableContinuation<AuthResult>,
) : OnCompleteListener<FirebaseAuthResult> {

    override fun onComplete(task: Task<FirebaseAuthResult>) {
        try {
            // Reading the result of a failed sign-in throws, and so does a missing user.
            val user = task.result.user ?: throw IllegalStateException("Signed in without a user")
            user.getIdToken(false)
                .addOnSuccessListener { token ->
                    ContinuationResults.resumeIfActive(continuation, SignedIn(AuthUser(user.uid, FacebookAuthProvider.PROVIDER_ID, token.token, user.email.orEmpty())))
                }
                .addOnCanceledListener(SignInCallback(continuation))
                .addOnFailureListener(SignInCallback(continuation, signIn))
        } catch (e: Exception) {
            ContinuationResults.resumeIfActive(continuation, SignInFailure(e.cause is FirebaseAuthUserCollisionException, e))
        }
    }
}
