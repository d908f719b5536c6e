package accountdata

import api.ApiService

/** The account data the service holds, through [apiService]. */
class AccountRemoteDataSource(val apiService: ApiService)
