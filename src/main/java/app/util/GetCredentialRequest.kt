package app.util

import app.credentials.CredentialEntryOption

/**
 * A request to retrieve user's credentials from the user's credential providers.
 *
 * @constructor constructs an instance of this class
 *
 * @property credentialOptions the list of options that will be used to match against the
 * credential entries from different providers on the user's device
 */
class GetCredentialRequest(@JvmField val credentialOptions: List<CredentialEntryOption>) {

    init {
        // An empty option list makes require throw IllegalArgumentException, so no request exists
        // without at least one option.
        require(credentialOptions.isNotEmpty()) { "credentialOptions should not be empty" }
        if (credentialOptions.size > 1) {
            for (option in credentialOptions) {
            }
            for (option in credentialOptions) {
            }
        }
    }
}
