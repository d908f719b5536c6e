/*
 * Loads one page of shows per call from the shows data source, wrapped in short-policy caching on
 * its IO dispatcher.
 */
package app.showlist

import network.CachePolicy
import app.events.runCached
import xm.ShowsUseCases

class ShowsPagingSource: PagedListSource() {
    lateinit var getShowsUseCase: ShowsUseCases
    override suspend fun loadPage(page: Int): Any? {
        val dataSource = getShowsUseCase.repository.dataSource
        return runCached(CachePolicy.SHORT, dataSource.dispatchers.io) { dataSource.fetchShowsPage(page) }
    }
}
