package updates

/** Hands a view model the object whose updates it follows. */
class UpdateUseCase(val source: Any)
