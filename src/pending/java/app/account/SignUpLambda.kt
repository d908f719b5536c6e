/*
 * Logs in or registers a member by email and password, maps the outcome to a LoginState, and
 * submits the form through the navigator. When isSignUp is false, login tries a plain login first.
 * Registration through AccountActionLambda inside safeApiCall runs when isSignUp is true or when
 * that first login yields no LoggedIn session, and a successful registration is followed by a
 * second login. Failures become EmailAlreadyInUse, FieldErrors, HttpError or UnexpectedError.
 */
package app.account

import app.base.EmailAlreadyInUse
import app.base.FieldErrors
import app.base.HttpError
import app.base.UnexpectedError
import app.network.safeApiCall
import app.resolve.Failure
import app.resolve.Success
import app.session.LoggedIn
import com.obrezo.framework.networking.errors.HttpResponseException

internal class SignUpLambda(
    private val navigator: PlaylistsNavigatorViewModel,
    private val viewModel: PreAuth,
    private val isSignUp: Boolean,
    private val memberSessionRemoteSource: MemberSessionRemoteSource,
    private val email: String,
    private val password: String
) {
    suspend fun login(): LoginState {
        // Without sign-up, a login that already succeeds needs no registration.
        if (!isSignUp) {
            val session = memberSessionRemoteSource.login(email, password) as? LoggedIn
            if (session != null) {
                // The second mapToState argument is false on this path and true after a
                // registration.
                return memberSessionRemoteSource.mapToState(session, false)
            }
        }
        val result = safeApiCall {
            AccountActionLambda(isSignUp, memberSessionRemoteSource, email, password).signUp()
        }
        return when (result) {
            is Success -> memberSessionRemoteSource.mapToState(memberSessionRemoteSource.login(email, password), true)
            is Failure -> {
                val error = result.error
                val httpError = error as? HttpResponseException
                if (httpError != null) {
                    if (isSignUp &&
                        httpError.code == 422 &&
                        httpError.body == "{\"errors\":{\"email\":[\"is already in use\"]}}"
                    ) {
                        return EmailAlreadyInUse
                    }
                    // An errors map holding only other keys, such as a name error, gives null here
                    // and ends in HttpError.
                    val fieldErrors = httpError.errorResponse?.errors?.takeIf {
                        it.containsKey("email") || it.containsKey("password")
                    }
                    if (fieldErrors != null) {
                        return FieldErrors(fieldErrors["email"], fieldErrors["password"])
                    }
                    return HttpError(error)
                }
                // Any failure that is not an HttpResponseException lands here, keeping the
                // throwable alongside its message.
                UnexpectedError(error.localizedMessage, error)
            }
        }
    }

    suspend fun navigate() {
        navigator.preAuthTracker.track(viewModel)

        // Tracking above runs on every call, while the submit steps below are skipped whenever
        // navigationEvents.d() is non-null.
        if (navigator.navigationEvents.d() != null) return

        navigator.navigationEvents.k(LoginSubmitted)
        navigator.onSubmitAction(email, isSignUp, password)
    }
}
