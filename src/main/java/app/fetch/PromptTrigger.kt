package app.fetch

import kotlinx.coroutines.flow.FlowCollector

/**
 * The registration prompt manager's answers to its user-context flows; [kind] selects the answer.
 * Kind 8 raises the mandatory prompt (an unregistered member who got premium); any other kind takes
 * whether the user is unregistered, and a registered user's prompt is cleared.
 */
class PromptTrigger(private val manager: RegistrationPromptManager, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 8) {
            manager.logger.debug("premium activation detected - should show required registration prompt")
            manager.updatePrompt(PromptState.MANDATORY)
        } else if (value == false) {
            manager.updatePrompt(null)
        }
    }
}

/** Passes a value on to [next] only when it differs from the one before. */
class ChangeForwarder(
    private val next: FlowCollector<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<Any?> {
    private var last: Any? = Unset

    private object Unset

    override suspend fun emit(value: Any?) {
        if (value != last) {
            last = value
            next.emit(value)
        }
    }
}
