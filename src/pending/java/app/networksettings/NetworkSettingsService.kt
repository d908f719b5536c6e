package app.networksettings

import api.ObreZoApi

/**
 * Keeps the API service passed in at construction.
 */
class NetworkSettingsService(
    private val apiService: ObreZoApi
) {

}
