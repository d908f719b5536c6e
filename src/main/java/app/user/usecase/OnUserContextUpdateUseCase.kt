package app.user.usecase

import app.user.UserContextManager

/**
 * Hands view models the user context manager whose userContextFlow they observe.
 */
class OnUserContextUpdateUseCase(val state: UserContextManager)
