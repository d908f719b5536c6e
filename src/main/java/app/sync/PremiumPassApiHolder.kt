package app.sync

import api.ApiService

/**
 * Holds an [ApiService] service.
 */
class PremiumPassApiHolder(
    private val apiService: ApiService,
)
