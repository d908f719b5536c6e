package lj

import api.ApiService

/** The API, as the graph hands it out (AppComponent.repository()); nothing reads it yet. */
class RepositoryAdapter(val apiService: ApiService, val kind: Int)
