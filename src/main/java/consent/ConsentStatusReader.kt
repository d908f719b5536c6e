package consent

import ads.AdsConsentProvider

/** Reads the ads consent that the ads SDK stored (the consent storage's preferences). */
class ConsentStatusReader(val consentStorage: AdsConsentProvider)
