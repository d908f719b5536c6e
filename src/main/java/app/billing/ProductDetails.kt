package app.billing

/**
 * The offer a banner advertises to a member without premium (the settings screen calls it the
 * source's banner type).
 */
interface ProductDetails
