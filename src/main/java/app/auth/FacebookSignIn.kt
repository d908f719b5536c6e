/*
 * Signs a user into Firebase with a Facebook access token. signInWithFacebook asks the launcher
 * for a login with email and public_profile permissions, and returns at once if that step fails or
 * is cancelled. Otherwise it turns the access token into a Firebase credential and suspends until
 * the listeners on the sign-in task resume it.
 */
package app.auth

import com.facebook.login.LoginResult as FacebookLoginResult
import app.player.state.AuthCancelled
import app.player.state.AuthFailure
import app.player.state.AuthResult
import app.player.state.DispatchingFunction
import app.player.state.LoginLauncher
import app.player.state.LoginRequest
import app.player.state.SignInFailure
import app.player.state.StateCollector
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.suspendCancellableCoroutine

class FacebookSignIn {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    suspend fun signInWithFacebook(launcher: LoginLauncher): AuthResult {
        val loginResutl = launcher.launch(
            LoginRequest(
                permissions = listOf("email", "public_profile")
            )
        )
        // StateCollector must carry a Facebook LoginResult, and any other value makes the cast
        // throw. AuthFailure becomes a SignInFailure with isUserTaken false, and
        // DispatchingFunction becomes AuthCancelled.
        val token = when (loginResutl) {
            is StateCollector -> (loginResutl.value as FacebookLoginResult).accessToken.token
            is AuthFailure -> return SignInFailure(isUserTaken = false, error = loginResutl.error)
            DispatchingFunction -> return AuthCancelled
        }

        return suspendCancellableCoroutine { continuation ->
            val credential = FacebookAuthProvider.getCredential(token)
            // All three listeners share one continuation. On failure, SignInCallback sets
            // isUserTaken when the exception or its cause is a user collision.
            auth.signInWithCredential(credential)
                .addOnCompleteListener(FirebaseUserTokenListener(this, continuation))
                .addOnCanceledListener(SignInCallback(continuation))
                .addOnFailureListener(SignInCallback(continuation, this))
        }
    }
}
