package providers

import android.content.Context

/**
 * Finds the credential provider that serves a request type. The providers come with Google Play
 * services' sign-in, which this build does not have, so none is ever found and callers take their
 * no-provider path.
 */
class ProviderLocator(private val context: Context, val kind: Int) {
    fun bestProviderFor(requestType: String): CredentialProvider? = null
}
