package app.account

import api.MemberApi
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

/**
 * Gets the member's single-sign-on token from the API: an SSO member session is opened for the
 * given SSO url, and its key is the token.
 */
class MemberSsoDataSource(private val memberApi: MemberApi) : GetSsoTokenUseCase {

    override suspend fun execute(ssoUrl: String): Result<String?> =
        when (val session = memberApi.createSsoSession(ssoUrl)) {
            is Success -> Success(session.value.key)
            is Failure -> session
        }
}
