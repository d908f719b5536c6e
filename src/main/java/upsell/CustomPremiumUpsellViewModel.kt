package upsell

/** Marks a premium upsell view model whose banner is not a standard one (shown whatever the connection). */
interface CustomPremiumUpsellViewModel
