package app.paywall

/** A product shown with its price in micros. */
data class Price(val amountMicros: Long) : PriceTier

/** A product shown without a price. */
object NoPrice : PriceTier
