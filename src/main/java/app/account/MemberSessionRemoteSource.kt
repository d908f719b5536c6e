/*
 * Calls the login and social-identity-link endpoints and turns their outcomes into typed result
 * objects, and maps login results onto authentication states. Both network methods switch to the
 * injected IO dispatcher, run the call through genericRetryWithExponentialBackOff, and then branch
 * on the Success or Failure wrapper it returns. Failures that carry an HttpResponseException are
 * split further, by validation-error keys for login and by status code plus exact response body
 * for linking. mapToState does not call the network; its caller supplies the LoginResult and the
 * new-member flag.
 */
package app.account

import api.ApiService
import app.member.MemberSession
import auth.AuthError
import auth.AuthHttpError
import auth.AuthState
import auth.Authenticated
import auth.InvalidCredentials
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.obrezo.framework.networking.dataTransferObjects.SocialIdentityDto
import com.obrezo.framework.networking.errors.HttpResponseException
import http.createHttpResponseException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.log.TaggedLogger
import login.LoginFailed
import login.LoginHttpError
import login.LoginInvalidCredentials
import login.LoginResult
import login.LoginSucceeded
import member.LinkSocialIdentityResult
import member.SocialIdentityAlreadyLinked
import member.SocialIdentityEmailRequired
import member.SocialIdentityLinkFailed
import member.SocialIdentityLinked
import result.AuthResultWrapper
import app.resolve.Failure
import app.resolve.Success
import retrofit2.Response
import retry.genericRetryWithExponentialBackOff

class MemberSessionRemoteSource(
    val api: ApiService,
    private val ioDispatcher: CoroutineDispatcher
) {

    private val logger = TaggedLogger("RemoteMemberSessionDataSourceImpl")

    /**
     * Maps each of the four LoginResult kinds onto the matching AuthState. Only the success branch
     * uses isNewMember.
     */
    fun mapToState(
        loginResult: LoginResult,
        isNewMember: Boolean
    ): AuthState {
        return when (loginResult) {
            is LoginSucceeded -> {
                val session = loginResult.session
                // Copies both the session and its member, so the caller's flag replaces whatever
                // value the session already held; login itself always stores false.
                Authenticated(session.copy(member = session.member.copy(isNewMember = isNewMember)))
            }
            is LoginInvalidCredentials ->
                InvalidCredentials(loginResult.email, loginResult.password)
            is LoginFailed ->
                AuthError(loginResult.message, loginResult.throwable)
            is LoginHttpError ->
                AuthHttpError(loginResult.exception)
        }
    }

    /**
     * Retries the call with back-off on the IO dispatcher, then classifies the result.
     */
    suspend fun login(email: String, password: String): LoginResult {
        val resultWrapper: AuthResultWrapper<MemberSessionDto> = withContext(ioDispatcher) {
            genericRetryWithExponentialBackOff(
                apiCall = { api.login(email, password) },
            )
        }
        return when (resultWrapper) {
            is Success -> {
                // A plain login builds the session with the new-member flag set to false.
                LoginSucceeded(MemberSession.from(resultWrapper.value, false))
            }
            is Failure -> {
                when (val throwable = resultWrapper.throwable) {
                    is HttpResponseException -> {
                        // Either the errors object or its map may be null, and a null at either
                        // level means there are no validation errors.
                        val validationErrors = throwable.errors?.errors

                        // For example, a failure whose errors map has an "email" or "password" key
                        // becomes LoginInvalidCredentials, while an HTTP failure with no such keys
                        // becomes LoginHttpError.
                        val hasValidationErrors: Boolean =
                            validationErrors != null && (
                                    validationErrors.containsKey("email") ||
                                            validationErrors.containsKey("password")
                                    )

                        if (hasValidationErrors) {
                            LoginInvalidCredentials(email, password)
                        } else {
                            LoginHttpError(throwable)
                        }
                    }
                    else -> {
                        // Any throwable other than an HTTP response error counts as a general
                        // failure and keeps its localized message.
                        LoginFailed(throwable.localizedMessage, throwable)
                    }
                }
            }
        }
    }

    suspend fun linkSocialIdentity(
        provider: String,
        token: String,
        secret: String?,
        uid: String,
        expires: String?,
        tokenRefresh: Boolean
    ): LinkSocialIdentityResult {
        // Here the wrapped value is the Retrofit Response itself, so a Success can still hold a
        // non-2xx response; the success branch checks for that.
        return when (val resultWrapper: AuthResultWrapper<Response<MemberSessionDto>> = withContext(ioDispatcher) {
            val socialIdentityDto =
                SocialIdentityDto(provider, expires, token, secret, uid)
            genericRetryWithExponentialBackOff(
                apiCall = { api.linkSocialIdentity(tokenRefresh, socialIdentityDto) },
            )
        }) {
            is Success -> {
                val response = resultWrapper.value
                val memberSessionDto = response.body()
                val rawResponse = response.raw()
                // A 2xx response with an empty body also takes the failure path.
                if (rawResponse.isSuccessful && memberSessionDto != null) {
                    // 201 means the link created a new member
                    val isNewMember = rawResponse.code == 201
                    SocialIdentityLinked(MemberSession.from(memberSessionDto, isNewMember), isNewMember)
                } else {
                    // Reading the error body as a string consumes it, so it is read only here.
                    val errorBody = response.errorBody()?.string()
                    SocialIdentityLinkFailed(
                        errorBody,
                        createHttpResponseException(rawResponse, null, "social_identities")
                    )
                }
            }
            is Failure -> {
                when (val throwable = resultWrapper.throwable) {
                    is HttpResponseException -> {
                        val statusCode = throwable.statusCode
                        val errorMessage = throwable.responseBody

                        // Bodies are compared as whole strings, so any difference in wording or
                        // spacing falls through to the generic failure. Because && binds tighter
                        // than ||, each status-and-body pair forms one case.
                        if (statusCode == 422 && errorMessage == "{\"email\":[\"email_required\"]}" ||
                            statusCode == 422 && errorMessage == "\"Email is required\""
                        ) {
                            // Returns the token, secret and uid so the link can be retried once an
                            // email is supplied.
                            SocialIdentityEmailRequired(token, secret, uid)
                        } else if (statusCode == 400 && errorMessage == "Identity already linked to another member" ||
                            statusCode == 422 && errorMessage == "{\"email\":[\"is already in use\"]}"
                        ) {
                            SocialIdentityAlreadyLinked
                        } else if (statusCode == 403 && errorMessage == "Access Denied") {
                            // A 403 with the body "Access Denied" is reported with the message
                            // "Invalid password".
                            SocialIdentityLinkFailed("Invalid password", throwable)
                        } else {
                            SocialIdentityLinkFailed(throwable.localizedMessage, throwable)
                        }
                    }
                    else -> {
                        SocialIdentityLinkFailed(throwable.localizedMessage, throwable)
                    }
                }
            }
        }
    }
}
