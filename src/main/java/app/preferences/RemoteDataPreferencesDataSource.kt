/*
 * Reads and writes a member's data-consent preferences through the ApiService, converting the
 * consent time between a Joda DateTime and ISO 8601 text. The newsletter, marketing, ad
 * personalization and GDPR flags pass through unchanged in both directions. Failures from the API
 * are returned as they are.
 */
package app.preferences

import api.ApiService
import app.consent.DataPreferences
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineDispatcher
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesDto
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesWrapperDto
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class RemoteDataPreferencesDataSource(
    private val apiService: ApiService,
    val dispatcher: CoroutineDispatcher
) {
    private val logger = TaggedLogger("RemoteDataPreferencesDataSourceImpl")

    /** The member's stored data preferences; the consent time is read from its ISO 8601 text. */
    suspend fun read(memberId: Long): Result<DataPreferences> =
        when (val result = apiService.getDataPreferences(memberId)) {
            is Success -> with(result.value) {
                // A null consentedAt stays null. DateTime.parse throws on text that isn't ISO
                // 8601, and that exception propagates rather than becoming a Failure.
                Success(DataPreferences(consentedAt?.let { DateTime.parse(it) }, newsletters, marketingAndPromotions, personalizeAds, gdprApplies))
            }
            is Failure -> result
        }

    suspend fun updateDataPreferences(
        accountId: Long,
        dataPreferences: DataPreferences
    ): Result<*> {
        // Printed with seconds but no milliseconds, so sub-second precision is dropped; a null
        // time is sent as null.
        val consentedAt = dataPreferences.consentedAt?.let { ISODateTimeFormat.dateTimeNoMillis().print(it) }
        return apiService.updateDataPreferences(
            accountId, DataPreferencesWrapperDto(
                DataPreferencesDto(
                    consentedAt,
                    dataPreferences.newsletters,
                    dataPreferences.marketingAndPromotions,
                    dataPreferences.personalizeAds,
                    dataPreferences.gdprApplies,
                )
            )
        )
    }
}
