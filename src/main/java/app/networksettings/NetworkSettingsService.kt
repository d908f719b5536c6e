/*
 * Keeps the ApiService it is built with as a private property.
 */
package app.networksettings

import api.ApiService

class NetworkSettingsService(
    private val apiService: ApiService
) {

}
