package app.curator

import api.ApiService
import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineDispatcher

class CuratorRepository(
    private val apiService: ApiService,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Log entries carry this fixed tag rather than the class's own name.
     */
    private val logger = TaggedLogger("CuratorRepositoryImpl")
}
