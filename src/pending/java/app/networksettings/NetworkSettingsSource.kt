package app.networksettings

import api.ObreZoApi

/**
 * Holds the API service given at construction.
 */
class NetworkSettingsSource(
    private val apiService: ObreZoApi
) {

}
