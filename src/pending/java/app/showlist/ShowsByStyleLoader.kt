/*
 * Loads one page of shows for channelFilterName by running a ShowsByStyleRequest at short priority
 * on the data source's io dispatcher. Both lateinit fields must be set before loadShowsPage runs.
 */
package app.showlist

import app.events.EventUtils
import app.remote.ShowsByStyleRequest
import app.shows.ShowsByStyleUseCase
import network.Priority

class ShowsByStyleLoader : LogBufferWriter() {

    lateinit var getShowsByStyleUseCase: ShowsByStyleUseCase
    lateinit var channelFilterName: String

    override suspend fun loadShowsPage(page: Int): Any {
        val dataSource = getShowsByStyleUseCase.repository.dataSource
        return EventUtils.runRequest(
            Priority.SHORT,
            dataSource.dispatchers.io,
            ShowsByStyleRequest(dataSource, page, channelFilterName, null)
        )
    }

}
