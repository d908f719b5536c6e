/*
 * Holds a member's data-consent choices; every field is nullable, meaning not yet set.
 */
package app.consent

import org.joda.time.DateTime

data class DataPreferences(
  val consentedAt: DateTime? = null,
  val newsletters: Boolean? = null,
  val marketingAndPromotions: Boolean? = null,
  val personalizeAds: Boolean? = null,
  val gdprApplies: Boolean? = null
)
