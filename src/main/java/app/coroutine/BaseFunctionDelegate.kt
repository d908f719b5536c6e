package app.coroutine

import app.main.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value of a flow to the view model handler that [case] selects (25: the main screen's modal request). */
class BaseFunctionDelegate(private val vm: MainViewModel, private val case: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (case == 25 && value != null) vm.logger.info("Modal request: $value")
    }
}
