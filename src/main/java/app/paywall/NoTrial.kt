package app.paywall

/** The purchase button offers no trial. */
object NoTrial : TrialState
