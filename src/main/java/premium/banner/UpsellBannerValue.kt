/*
 * A marker type for upsell banner states, declaring no members.
 */
package premium.banner

interface UpsellBannerValue
