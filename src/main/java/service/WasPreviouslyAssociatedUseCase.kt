package service

import app.coroutines.AppFlagsRepository

/**
 * Tells whether this install was signed in to a registered account before: the app flags
 * [repository] holds the wasPreviouslyAssociatedWithRegisteredAccount flag.
 */
class WasPreviouslyAssociatedUseCase(val repository: AppFlagsRepository)
