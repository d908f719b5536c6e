package requests

/**
 * Outcome of the last push notification sync, as recorded by the notification request data source.
 */
enum class RequestInterval {
    SUCCESS,
}
