/*
 * Wraps one ApiService, exposed unchanged through apiService.
 */
package network.api

import api.ApiService

class ApiServiceWrapper(
    val apiService: ApiService
)
