package com.obrezo.usecases.onboarding.login

import api.ApiService
import app.base.Failure
import app.base.NetworkFailure
import app.base.Success
import app.base.UseCaseResult
import app.member.MemberSession
import app.session.MemberSessionRepository
import com.obrezo.framework.networking.errors.HttpResponseException
import java.io.IOException

/**
 * Signs a new listener up without an account: the service opens an unregistered member's session,
 * which becomes the current one. An unreached service is a NetworkFailure.
 */
class UnregisteredSignupUseCase(
    private val api: ApiService,
    private val memberSessionRepository: MemberSessionRepository,
) {
    /** The new unregistered member's id. */
    suspend fun loginCheck(): UseCaseResult<Long> =
        when (val created = api.createUnregisteredSession(true)) {
            is app.resolve.Success -> Success(memberSessionRepository.open(MemberSession.from(created.value, true)))
            is app.resolve.Failure -> with(created.throwable) {
                if (this is IOException && this !is HttpResponseException) NetworkFailure(this) else Failure(this)
            }
        }

    /** The data preferences of the new member could not be saved. */
    class SubmitDataPreferencesError(cause: Throwable?) : Exception(cause)
}
