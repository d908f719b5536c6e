/*
 * Gets a Google ID token from the Android Credential Manager for a fragment, serving as a
 * LoginLauncher. launch casts its request to GoogleSignInOptions and passes it to
 * signInWithGoogleId. That method builds a Google ID option keyed by the server client ID and
 * suspends on getCredential. The outcome becomes a LaunchResult: StateCollector with the parsed
 * credential, DispatchingFunction on cancellation, or AuthFailure otherwise.
 */
package app.auth

import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.fragment.app.Fragment
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential as CredentialData
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import app.player.state.AuthFailure
import app.player.state.DispatchingFunction
import app.player.state.GoogleSignInOptions
import app.player.state.LaunchResult
import app.player.state.LoginLauncher
import app.player.state.StateCollector

class GoogleIdSource(
    val fragment: Fragment,
) : LoginLauncher {
    override suspend fun launch(request: Any?): LaunchResult {
        // A null request or one of another type throws ClassCastException here, outside the try
        // below.
        return signInWithGoogleId(request as GoogleSignInOptions)
    }

    /**
     * No setup is needed before launch.
     */
    override fun prepare() {}

    suspend fun signInWithGoogleId(
        options: GoogleSignInOptions
    ): LaunchResult {
        val context = fragment.requireContext()
        val credentialManager = CredentialManager.create(context)
        // This throws IllegalArgumentException before any prompt is shown. Because it sits outside
        // the try, the caller gets the exception rather than an AuthFailure.
        require(options.serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
        val option = GetGoogleIdOption.Builder()
            .setServerClientId(options.serverClientId).build()

        val request = GetCredentialRequest(
            credentialOptions = listOf(option)
        )

        return try {
            val result = credentialManager.getCredential(context, request)
            val credential = result.credential
            // Only a custom credential of the Google ID token type is accepted. Any other
            // credential yields AuthFailure naming its type.
            if (
                credential !is CredentialData
                || credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
            ) {
                return AuthFailure(error = Exception("Unexpected credential type: ${credential.type}"))
            }

            // Parse errors from createFrom fall into the general catch and become AuthFailure.
            GoogleIdTokenCredential.createFrom(credential.data).let(::StateCollector)

        } catch (e: GetCredentialCancellationException) {
            // This handler comes before the general one, so a dismissed prompt is reported as
            // DispatchingFunction, not as a failure.
            DispatchingFunction
        } catch (e: Exception) {
            AuthFailure(error = e)
        }
    }
}
