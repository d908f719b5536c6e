package shows

import analytics.CrashlyticsLogger
import app.search.SearchRepository

/** The show search of the search screen; the screen only holds it. */
class SearchShowsUseCase(val searchRepository: SearchRepository, val crashlytics: CrashlyticsLogger)
