package app.paywall

/** How a product price is presented. */
interface PriceTier
