package providers

import android.os.CancellationSignal
import callbacks.CredentialClearCallback
import credentialcore.ClearStateRequest
import java.util.concurrent.Executor

/**
 * A credential provider on the device (a password manager or the platform's own).
 */
interface CredentialProvider {
    fun onClearCredential(
        request: ClearStateRequest,
        cancellationSignal: CancellationSignal,
        executor: Executor,
        callback: CredentialClearCallback,
    )
}
