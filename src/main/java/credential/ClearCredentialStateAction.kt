/*
 * Clears stored credential state by asking a located provider to do it and suspending the caller
 * until the provider reports back. A request-info bundle is built and its type checked before
 * suspending. Inside the suspension, coroutine cancellation is forwarded to the provider through a
 * CancellationSignal, and the continuation is handed to a CredentialClearCallback. When no
 * provider is found, that callback gets a configuration exception instead of a provider call.
 */
package credential

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.exceptions.ClearCredentialProviderConfigurationException
import auth.CredentialStateAction
import callbacks.CredentialClearCallback
import credentialcore.ClearStateRequest
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import providers.ProviderLocator

private const val TYPE_CLEAR_CREDENTIAL_STATE = "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE"
private const val TYPE_CLEAR_RESTORE_CREDENTIAL = "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL"
private const val BUNDLE_KEY_CLEAR_RESTORE_CREDENTIAL_REQUEST =
    "androidx.credentials.BUNDLE_KEY_CLEAR_RESTORE_CREDENTIAL_REQUEST"

class ClearCredentialStateAction(private val context: Context) : CredentialStateAction {
    override suspend fun execute() {
        val requestType = TYPE_CLEAR_CREDENTIAL_STATE
        val request = ClearStateRequest()
        val requestInfo =
            Bundle().apply {
                // Only the two clear types are accepted; any other type throws here, before any
                // provider is looked up.
                if (requestType != TYPE_CLEAR_CREDENTIAL_STATE &&
                    requestType != TYPE_CLEAR_RESTORE_CREDENTIAL
                ) {
                    throw IllegalArgumentException("The request type $requestType is not supported.")
                }
                // Only the restore-credential type adds this flag, so a plain clear-state request
                // leaves the bundle empty.
                if (requestType == TYPE_CLEAR_RESTORE_CREDENTIAL) {
                    putBoolean(BUNDLE_KEY_CLEAR_RESTORE_CREDENTIAL_REQUEST, true)
                }
            }

        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the awaiting coroutine cancels the signal passed to the provider, so a
            // clear already in progress can be stopped.
            continuation.invokeOnCancellation {
                cancellationSignal.cancel()
            }

            val cancellableCallback = CredentialClearCallback(continuation, 2)
            // This executor runs each task straight away on whatever thread submits it, with no
            // hop to another thread.
            val executor = Executor { it.run() }

            val provider = ProviderLocator(context, 1).bestProviderFor(TYPE_CLEAR_CREDENTIAL_STATE)
            if (provider == null) {
                cancellableCallback.onError(
                    ClearCredentialProviderConfigurationException(
                        "clearCredentialStateAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                    ),
                )
            } else {
                provider.onClearCredential(request, cancellationSignal, executor, cancellableCallback)
            }
        }
    }
}
