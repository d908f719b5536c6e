package app.schedule2

/**
 * When a scheduled action fires.
 */
sealed class Trigger
