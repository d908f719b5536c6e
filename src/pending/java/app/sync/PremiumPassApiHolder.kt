package app.sync

import api.ObreZoApi

/**
 * Holds an [ObreZoApi] service.
 */
class PremiumPassApiHolder(
    private val apiService: ObreZoApi,
)
