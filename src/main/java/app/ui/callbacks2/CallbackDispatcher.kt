package app.ui.callbacks2

/** The player callbacks that a PlayerHolder keeps beside its content; nothing sets them yet. */
class CallbackDispatcher
