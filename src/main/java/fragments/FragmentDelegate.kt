package fragments

import androidx.fragment.app.Fragment
import app.player.state.AuthFailure
import app.player.state.DispatchingFunction
import app.player.state.LaunchResult
import app.player.state.LoginLauncher
import app.player.state.LoginRequest
import app.player.state.StateCollector
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The Facebook sign-in screen of [fragment] (the sign-in screens' Facebook launcher): launch asks
 * the Facebook SDK to log in with the request's read permissions and resumes with its login result,
 * a cancellation or its error.
 */
class FragmentDelegate(val fragment: Fragment) : LoginLauncher {
    private val callbackManager = CallbackManager.Factory.create()

    override suspend fun launch(request: Any?): LaunchResult {
        request as LoginRequest
        return suspendCancellableCoroutine { continuation ->
            // A Facebook SDK that was never set up (no application id) refuses at once, as a failure.
            try {
                val loginManager = LoginManager.getInstance()
                loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) = continuation.resume(StateCollector(result))
                    override fun onCancel() = continuation.resume(DispatchingFunction)
                    override fun onError(error: FacebookException) = continuation.resume(AuthFailure(error))
                })
                loginManager.logInWithReadPermissions(fragment, callbackManager, request.permissions)
            } catch (e: FacebookException) {
                continuation.resume(AuthFailure(e))
            }
        }
    }

    override fun prepare() {}
}
