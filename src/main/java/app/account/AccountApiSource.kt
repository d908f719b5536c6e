package app.account

import api.ApiService

/**
 * The account endpoints, reached through the given ApiService.
 */
class AccountApiSource(
    val apiService: ApiService
)
