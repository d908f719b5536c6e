package app.state

/** The DI module of the activity's error-reporting binding; its provider takes it but reads nothing from it. */
class StateContinuation
