package app.preferences

import api.ApiService
import app.consent.DataPreferences
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineDispatcher
import org.joda.time.DateTime

/**
 * Keeps the API service and the I/O dispatcher it is constructed with.
 */
class RemoteDataPreferencesDataSource(
    private val apiService: ApiService,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * Log lines from this source carry the class name as tag.
     */
    private val logger = TaggedLogger("RemoteDataPreferencesDataSourceImpl")

    /** The member's stored data preferences; the consent time is read from its ISO 8601 text. */
    suspend fun read(memberId: Long): Result<DataPreferences> =
        when (val result = apiService.getDataPreferences(memberId)) {
            is Success -> with(result.value) {
                Success(DataPreferences(consentedAt?.let { DateTime.parse(it) }, newsletters, marketingAndPromotions, personalizeAds, gdprApplies))
            }
            is Failure -> result
        }
}
