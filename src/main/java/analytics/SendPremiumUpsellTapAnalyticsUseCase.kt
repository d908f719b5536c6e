package analytics

/** Reports a tap on a premium upsell banner to the analytics log and the event tracker. */
class SendPremiumUpsellTapAnalyticsUseCase(val analytics: EventLogger, val eventTracker: CleverTapLogger)
