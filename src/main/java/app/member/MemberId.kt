package app.member

/**
 * A member's id as the member session store keeps it.
 */
data class MemberId(val value: String)
