/*
 * Exposes the ApiService it is built with as a public property.
 */
package app.networksettings

import api.ApiService

class NetworkSettingsSource(
    val apiService: ApiService
) {

}
