/*
 * Runs one of nine coroutine bodies for MainViewModel, chosen by case. Case 0 marks display
 * metrics available and then initialises the cache. Every other case collects a use-case flow into
 * a delegate whose own case number picks the handler on the view model. Each collect suspends
 * until its flow completes or the coroutine is cancelled.
 */
package app.main

import app.coroutine.BaseFunctionDelegate
import app.user.extensions.id
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Subscriptions of [MainViewModel] to its use case flows; [case] selects the subscription.
 */
class StartupSuspendLambda(private val vm: MainViewModel, private val case: Int) {

    suspend fun invokeSuspend() {
        when (case) {
            0 -> {
                vm.setDisplayMetricsAvailableUseCase.repository.available.set(true)
                vm.initCacheUseCase()
            }
            1 -> {
                // Null values are skipped and only changes of isActive pass, so emissions true,
                // true, false reach the handler as true then false.
                vm.onPremiumAccessUpdatedUseCase.state.premiumFlow
                    .filterNotNull()
                    .map { premiumAccess -> premiumAccess.isActive }
                    .distinctUntilChanged()
                    .collect(ViewModelFunctionDelegate(vm, case = 0))
            }
            2 -> {
                // Collects into BaseFunctionDelegate with case 25, not into the
                // ViewModelFunctionDelegate that the other cases use.
                vm.onModalRequestUseCase.repository.collectJob.filterNotNull().collect(BaseFunctionDelegate(vm, case = 25))
            }
            3 -> {
                vm.onUserConnectivityModeUpdateUseCase.connectivityModeManager.userConnectivityModeFlow.collect(ViewModelFunctionDelegate(vm, case = 1))
            }
            4 -> {
                vm.onMemberSessionHealthCheckStatusUpdateUseCase.repository.healthCheckStatusFlow.collect(ViewModelFunctionDelegate(vm, case = 2))
            }
            5 -> {
                vm.onRegistrationPromptTriggeredUseCase.repository.promptState.collect(ViewModelFunctionDelegate(vm, case = 3))
            }
            6 -> {
                // Contexts compare by id only, so an update that keeps the id but changes other
                // fields is not delivered.
                vm.onUserContextUpdateUseCase.state.userContextFlow
                    .filterNotNull()
                    .distinctUntilChanged { old, new -> old.id == new.id }
                    .collect(ViewModelFunctionDelegate(vm, case = 4))
            }
            7 -> {
                vm.onAppFeedbackPromptTriggeredUseCase.state.appFeedbackPromptFlow.collect(ViewModelFunctionDelegate(vm, case = 5))
            }
            else -> {
                // Reached for case 8 and for any other value.
                vm.onAppForegroundUpdateUseCase.repository.foreground.collect(ViewModelFunctionDelegate(vm, case = 6))
            }
        }
    }
}
