package app.main

import app.feedback.AppFeedbackManager
import app.fetch.RegistrationPromptManager
import app.player.ProcessLifecycleObserver
import app.user.UserContextManager
import features.DisplayMetricsHolder
import modal.request.ModalRequestManager

// The use cases the main view model's start-up jobs (StartupSuspendLambda) read their flows through.

/** Marks the display metrics as known, so that image priming may run. */
class SetDisplayMetricsAvailableUseCase(val repository: DisplayMetricsHolder)

/** Premium access of each user context. */
class OnPremiumAccessUpdatedUseCase(val state: UserContextManager)

/** The modal request to show, while the app is in the foreground. */
class OnModalRequestUseCase(val repository: ModalRequestManager)

/** Results of the member session health checks. */
class OnMemberSessionHealthCheckStatusUpdateUseCase(val repository: UserContextManager)

/** The registration prompt's state. */
class OnRegistrationPromptTriggeredUseCase(val repository: RegistrationPromptManager)

/** App feedback (rating) prompt requests. */
class OnAppFeedbackPromptTriggeredUseCase(val state: AppFeedbackManager)

/** Whether the app is in the foreground. */
class OnAppForegroundUpdateUseCase(val repository: ProcessLifecycleObserver)
