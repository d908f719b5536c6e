package analytics

/** Reports how far the tour was paged through to the app's analytics. */
class SendTourScreenViewedAnalyticsUseCase(
    val analytics: EventLogger,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
