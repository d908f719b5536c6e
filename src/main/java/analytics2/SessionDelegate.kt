package analytics2

/**
 * A screen's use case, handed over as the manager or repository it works on (the graph builds it
 * from the connectivity mode manager, the time manager or the upcoming events repository).
 */
class SessionDelegate(val target: Any?)
