/*
 * Runs the Facebook login flow from a fragment and suspends until it reports back, serving as a
 * LoginLauncher. launch first stores a callback wrapping the continuation under the login request
 * code. It then checks that every permission is a read permission, builds and logs the login
 * request, and starts the login intent through the activity's result registry. If the intent
 * cannot be resolved or started, launch logs the failed attempt and throws. prepare registers a
 * result contract on the fragment that is tied to the same callback manager.
 */
package app.auth

import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import app.common.TaskHolder
import app.common2.TaskDispatcher
import app.draw.PlaybackProgress
import app.facebook.FacebookLoginCallback
import app.facebook.LoginManager
import app.facebook.LoginResultContract
import app.facebook.StaticLoginCallback
import app.holders.CachingPipeline
import app.listeners.CredentialClearCallback
import app.paging.CallbackManagerImpl
import app.paging.RequestCode
import app.player.state.LaunchResult
import app.player.state.LoginLauncher
import app.player.state.LoginRequest
import app.results.FacebookCallbackHandler
import app.sdk.SdkConfig
import app.bridge.CallbackDispatcher
import com.facebook.FacebookException
import kotlinx.coroutines.suspendCancellableCoroutine

class FacebookLoginSource(
    val fragment: Fragment,
) : LoginLauncher {
    /**
     * Shared state: launch stores the login callback here, and prepare hands the same manager to
     * the result contract.
     */
    val callbackManager = CallbackManagerImpl()

    override suspend fun launch(request: Any?): LaunchResult {
        request as LoginRequest
        return suspendCancellableCoroutine { continuation ->
            val callback = CredentialClearCallback(continuation, 4)
            val loginManager = LoginManager.getInstance()
            val manager = callbackManager as CallbackManagerImpl?
                ?: throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")

            // Each launch overwrites the entry for the login request code, so only the latest
            // continuation is wired to incoming results.
            manager.callbacks[RequestCode.Login.toInt()] = FacebookLoginCallback(loginManager, callback)

            val permissions = request.permissions
            val activity = fragment.activity
                ?: throw FacebookException("Cannot obtain activity context on the fragment $fragment")

            // A publish permission throws out of launch before anything is logged or launched.
            for (permission in permissions) {
                if (LoginManager.isPublishPermission(permission)) {
                    throw FacebookException(
                        "Cannot pass a publish or manage permission ($permission) to a request for read authorization"
                    )
                }
            }

            // The dispatcher links the activity to the callback manager. Its first value is what
            // logCompleteLogin receives if starting fails.
            val loginRequest = loginManager.createLoginRequest(TaskHolder(permissions))
            val taskDispatcher = TaskDispatcher(activity, callbackManager)

            loginManager.logStartLogin(activity, loginRequest)

            val requestCode = RequestCode.Login
            val code = requestCode.toInt()
            val staticCallback = StaticLoginCallback(loginManager)
            // The static callback is only registered once per request code
            synchronized(CallbackManagerImpl.lock) {
                if (!CallbackManagerImpl.staticCallbacks.containsKey(code)) {
                    CallbackManagerImpl.staticCallbacks[code] = staticCallback
                }
            }

            val loginIntent = loginManager.createLoginIntent(loginRequest)
            var started = false
            // The intent is launched only if the package manager resolves it. If it does not, or
            // if launching throws ActivityNotFoundException, started stays false.
            if (SdkConfig.getApplicationContext().packageManager.resolveActivity(loginIntent, 0)
                != null) {
                try {
                    requestCode.toInt()
                    val holder = CachingPipeline(21, '\u0000')
                    val registry = activity.activityResultRegistry.register(
                        "facebook-login",
                        PlaybackProgress(4),
                        CallbackDispatcher(12, taskDispatcher, holder)
                    )
                    // The holder gets the registered launcher only after registration, because it
                    // was handed to the dispatcher before the launcher existed.
                    holder.launcher = registry
                    registry.launch(loginIntent)
                    started = true
                } catch (e: ActivityNotFoundException) {
                    started = false
                }

            }
            // The failed start is logged with the exception and then thrown, so launch ends with
            // that exception instead of staying suspended.
            if (!started) {
                val exception: FacebookException = FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                loginManager.logCompleteLogin(
                    taskDispatcher.first,
                    com.facebook.login.e_2.ERROR,
                    null,
                    exception,
                    false,
                    loginRequest
                )
                throw exception
            }
        }
    }

    /**
     * The contract is built from the login manager and the shared callback manager, with a handler
     * bound to this source. AndroidX requires this registration before the fragment is started.
     */
    override fun prepare() {
        fragment.registerForActivityResult(
            LoginResultContract(LoginManager.getInstance(), callbackManager),
            FacebookCallbackHandler(this, 20)
        )
    }
}
