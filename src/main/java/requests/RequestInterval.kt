package requests

/**
 * Outcome of the last push notification sync, or the user's answer to the notification permission
 * primer (declined, or remind me later), as recorded by the notification request data source.
 */
enum class RequestInterval {
    SUCCESS,
    DECLINED,
    REMIND_LATER,
}
