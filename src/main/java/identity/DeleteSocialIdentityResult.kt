package identity

/** How removing a social identity from the member ended when the service answered. */
enum class DeleteSocialIdentityResult { DELETED, NOT_FOUND }

/** Removing a social identity failed with [throwable]. */
data class DeleteSocialIdentityError(val throwable: Throwable)
