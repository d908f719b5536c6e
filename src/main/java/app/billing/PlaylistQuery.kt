package app.billing

/**
 * A member's premium pass as the app keeps it (ready, active, expired or unavailable).
 */
sealed class PlaylistQuery
