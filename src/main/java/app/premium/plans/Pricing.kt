/*
 * Holds one plan price in micros, with its currency code and the billing term as a unit and a
 * count.
 */
package app.premium.plans

import app.billing.TermUnit

public data class Pricing(
  val priceMicros: Long,
  val currencyCode: String,
  val termUnit: TermUnit,
  val termDuration: Int,
)
