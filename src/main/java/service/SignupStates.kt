package service

/** Nothing submitted yet: the tour's first state. */
object ScreenFieldHelper : SignupState()

/** The unregistered signup is running. */
object Loading : SignupState()

/** The unregistered member is signed in. */
object SignupSuccess : SignupState()
