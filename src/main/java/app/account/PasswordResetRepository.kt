package app.account

import api.ApiService
import java.io.IOException

/** Asks the service to email a member a link that resets their password. */
class PasswordResetRepository(private val api: ApiService, @Suppress("UNUSED_PARAMETER") variant: Int) {

    /** True when the service accepted the request; an unknown email or no connection gives false. */
    suspend fun sendResetPassword(email: String): Boolean =
        try {
            api.sendResetPassword(email).isSuccessful
        } catch (e: IOException) {
            false
        }
}
