package app.player.state

/**
 * What a provider's sign-in screen gave back: a credential, a failure, or nothing because the user
 * cancelled.
 */
sealed class LaunchResult

/** The credential the provider returned. */
class StateCollector(val value: Any?) : LaunchResult()

/** The sign-in screen failed. */
class AuthFailure(val error: Throwable) : LaunchResult()

/** The user cancelled the sign-in screen. */
object DispatchingFunction : LaunchResult()
