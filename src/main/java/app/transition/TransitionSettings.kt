package app.transition

/** The transitions a host uses. */
interface TransitionSettings
