package usecases

import app.consent.DataPreferencesManager
import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Sets up the ads consent for personalized ads: the data preferences manager that asks the ads
 * SDK, the scope and dispatcher it runs in, and its logger. Filled through its properties.
 */
class InitializePersonalizedAdsSetupUseCase {
    var a: DataPreferencesManager? = null
    var b: CoroutineScope? = null
    var c: CoroutineDispatcher? = null
    var d: TaggedLogger? = null
}
