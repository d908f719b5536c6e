package app.paywall

/** How the purchase button presents a trial. */
interface TrialState
