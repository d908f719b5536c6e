package billing

/**
 * A premium pass offered to the member.
 */
class PremiumPass(val id: String)
