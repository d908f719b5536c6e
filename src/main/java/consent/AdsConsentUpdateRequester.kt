package consent

/** Asks the ads SDK for the user's consent on behalf of the data preferences manager. */
interface AdsConsentUpdateRequester
