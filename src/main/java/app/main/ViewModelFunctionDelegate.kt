/*
 * Routes each value a start-up flow emits to the one MainViewModel handler picked by the case
 * number fixed at construction. Cases 0, 2 and every number outside 0 to 5 only log the value,
 * while the others act on the view model.
 */
package app.main

import app.connectivity2.NoInternetMode
import app.user.UserContext
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value of a start-up flow to the [MainViewModel] handler that [case] selects. */
class ViewModelFunctionDelegate(private val vm: MainViewModel, private val case: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (case) {
            0 -> vm.logger.info("Premium access active: $value")
            // Any value that is not a NoInternetMode clears the lock.
            1 -> vm.setNoInternetMode(value is NoInternetMode)
            2 -> vm.logger.info("Member session health check: $value")
            3 -> vm.showRegistrationPrompt(value as app.fetch.PromptState?)
            4 -> vm.onUserContextInitialized(value as UserContext)
            5 -> vm.showAppFeedbackPrompt(value as app.feedback.PromptType)
            else -> vm.logger.debug("App in foreground: $value")
        }
    }
}
