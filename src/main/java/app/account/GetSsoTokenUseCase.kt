package app.account

import app.resolve.Result

/** Fetches a single-sign-on token for the member's SSO url. */
interface GetSsoTokenUseCase {
    suspend fun execute(ssoUrl: String): Result<String?>
}
