package app.util

import android.os.Bundle

/**
 * A credential of the given type, with the data that makes it up.
 */
abstract class CredentialOption(val requestData: Bundle, val type: String)
