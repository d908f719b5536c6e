package app.search

import api.SearchApi

/**
 * The search endpoints the paged search fetchers call.
 */
class SearchRepository(val apiService: SearchApi)
