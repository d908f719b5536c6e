package app.util

import android.os.Bundle
import org.json.JSONObject

/**
 * A credential that represents either a password credential or a public key credential.
 * For a password credential the password is passed in; for a public key credential the
 * authentication response JSON string is passed in.
 */
class JsonOrPasswordCredentialOption : CredentialOption {

    /**
     * [kind] 2 creates a public key credential from the authentication response JSON in [value];
     * any other [kind] creates a password credential from the password in [value].
     */
    constructor(
            value: String,
            kind: Int,
            requestData: Bundle
    ) : super(
            requestData,
            if (kind == 2) "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"
            else "android.credentials.TYPE_PASSWORD_CREDENTIAL"
    ) {
        if (kind == 2) {
            // The empty check and the parse failure throw the same message, so callers cannot tell
            // them apart.
            if (value.isEmpty()) throw IllegalArgumentException("authenticationResponseJson must not be empty, and must be a valid JSON")

            try {
                // Parsed only to validate and then discarded. Only a top-level JSON object passes,
                // so a JSON array is rejected.
                JSONObject(value)
            } catch (e: Exception) {
                throw IllegalArgumentException("authenticationResponseJson must not be empty, and must be a valid JSON")
            }
        } else {
            if (value.length <= 0) throw IllegalArgumentException("password should not be empty")
        }
    }

    /**
     * The type and request data pass through without the checks the other constructor runs.
     */
    constructor(
            requestData: Bundle,
            type: String
    ) : super(requestData, type)
}
