package premium

/**
 * Refreshes the member's premium access; the transaction processor is handed one.
 */
class RefreshPremiumAccessUseCase
