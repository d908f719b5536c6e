package app.analytics

import analytics.EventLogger

/** Reports a completed sign-up to the app's analytics. */
class SignupCompleteUseCase(val analytics: EventLogger)
