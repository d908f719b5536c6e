/*
 * Signs a user into Firebase with a Google ID token. signInWithGoogle passes the stored options to
 * the launcher and returns early on failure or cancellation. Otherwise it hands the Google
 * credential to firebaseSignIn. That method exchanges the ID token for a Firebase credential,
 * suspends until a listener on the sign-in task resumes it with a SignInResult, and maps that
 * result to an AuthResult.
 */
package app.auth

import app.listeners.CredentialClearCallback
import app.listeners.CredentialGetCallback
import app.player.state.AuthFailure
import app.player.state.AuthResult
import app.player.state.AuthCancelled as SignInAborted
import app.player.state.AuthUser
import app.player.state.DispatchingFunction
import app.player.state.GoogleSignInOptions
import app.player.state.LoginLauncher
import app.player.state.SignInFailure
import app.player.state.SignedIn
import app.player.state.StateCollector
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential as GoogleCredential
import kotlinx.coroutines.suspendCancellableCoroutine

class GoogleSignIn(
    val signInOptions: GoogleSignInOptions
) {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    suspend fun signInWithGoogle(launcher: LoginLauncher): AuthResult {
        // The StateCollector value is cast to a Google ID token credential, so a launcher
        // returning anything else throws. Launcher failures become SignInFailure with isUserTaken
        // false.
        val credential = when (val result = launcher.launch(signInOptions)) {
            is StateCollector -> result.value as GoogleCredential
            is AuthFailure -> return SignInFailure(isUserTaken = false, error = result.error)
            DispatchingFunction -> return SignInAborted
        }

        return firebaseSignIn(credential = credential)
    }

    suspend fun firebaseSignIn(credential: GoogleCredential): AuthResult {
        // Only the ID token is passed; the access-token argument is null.
        val authCredential =
            GoogleAuthProvider.getCredential(credential.idToken, null)
        // Whichever listener resumes the continuation first supplies the SignInResult matched
        // below.
        val result = suspendCancellableCoroutine<SignInResult> { continuation ->
            auth.signInWithCredential(authCredential)
                .addOnCompleteListener(CredentialGetCallback(continuation, 4))
                .addOnCanceledListener(CredentialClearCallback(continuation, 6))
                .addOnFailureListener(CredentialGetCallback(continuation, 5))
        }

        return when (result) {
            is SignInSuccess -> {
                // Both id and email take credential.id, while the token comes from SignInSuccess
                // and the provider from the Firebase credential.
                SignedIn(
                    user = AuthUser(
                        id = credential.id,
                        provider = authCredential.provider,
                        token = result.token,
                        // The credential's id is the Google account's email.
                        email = credential.id
                    )
                )
            }

            is SignInError -> SignInFailure(false, result.error)
            // A cancelled task maps to the same SignInAborted result as a cancelled launcher.
            SignInCancelled -> SignInAborted
        }
    }
}
