package app.push

/**
 * Told by the push client whether the member allowed notifications; the answer is logged.
 */
class PushPermissionListener(private val configurator: PushPermissionConfigurator) {
    fun onPushPermissionResponse(accepted: Boolean) {
        configurator.logger.info("push permission ${if (accepted) "granted" else "denied"}")
    }
}
