/*
 * Checks how the sign-in callback turns a failure into a SignInFailure. An account collision,
 * thrown directly or as the cause of another exception, sets isUserTaken. Any other error leaves
 * it unset.
 */
package app.auth

import app.player.state.AuthResult
import app.player.state.SignInFailure
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInCallbackTest {
    @Test
    fun aFailureThatIsOrIsCausedByAnExistingAccountMarksTheUserTaken() = runBlocking {
        // The coroutine stays suspended until the callback resumes the continuation it was given,
        // so this line returns only after onFailure has resumed it. Here the collision is the
        // cause of a generic Exception.
        val taken = suspendCancellableCoroutine<AuthResult> { SignInCallback(it).onFailure(Exception(FirebaseAuthUserCollisionException("exists"))) }
        assertTrue((taken as SignInFailure).isUserTaken)
        val direct = suspendCancellableCoroutine<AuthResult> { SignInCallback(it).onFailure(FirebaseAuthUserCollisionException("exists")) }
        assertTrue((direct as SignInFailure).isUserTaken)
        // A plain exception with no collision in its cause gives a failure that is not marked as
        // taken.
        val other = suspendCancellableCoroutine<AuthResult> { SignInCallback(it).onFailure(Exception("network")) }
        assertFalse((other as SignInFailure).isUserTaken)
    }
}
