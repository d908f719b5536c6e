/*
 * Serves the lists of stream qualities and the member's preferred quality for each network type,
 * using a cache of preferred settings kept for one member. loadSettings runs under a mutex,
 * fetches the member's preferred settings, keeps only the MOBILE entries and caches the first
 * cellular entry and the first wifi entry. The getPreferred methods look up the cached quality id
 * in the default quality list and otherwise fall back to the quality flagged as selected. The
 * select methods overwrite the cache first, restore it if reading the preferred quality fails, and
 * then store the choice through setSetting under cachedMemberId, which only loadSettings assigns.
 */
package app.network.quality

import app.coroutines.PreferredQualitySettingsRepo
import app.coroutines.QualitySettingsRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.resolve.combine
import app.resolve.flatMapCatching
import app.resolve.getOrThrow
import app.resolve.map
import app.resolve.mapCatching
import app.resolve.onSuccess
import app.resolve.zip
import app.user.UserContextManager
import app.user.extensions.asUserContextBase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Provides the available stream qualities and the user's preferred quality per network type.
 * The preferred settings are cached for the current member.
 *
 * @property qualitySettingsRepository The repository for fetching qualities and storing the selected ones.
 * @property userContextManager The manager for user context.
 */
class NetworkQualityRepository(
        private val userContextManager: UserContextManager,
        private val qualitySettingsRepository: QualitySettingsRepository,
        private val preferredQualitySettingsRepository: PreferredQualitySettingsRepo
) {
    /**
     * Member id the cache was built for; loadSettings clears cachedSettings whenever the current
     * id differs from it.
     */
    private var cachedMemberId: Long = 0
    /**
     * Null means the settings are not loaded yet; once loaded, the map holds at most one entry for
     * CELLULAR and one for WIFI.
     */
    private var cachedSettings: Map<NetworkType, PreferredQualitySetting>? = null
    /**
     * Serializes loadSettings so that two callers cannot both fetch the settings and fill the
     * cache at once.
     */
    private val mutex = Mutex()

    companion object {
        // Sentinel option with id -1 that withDisabledOption puts first in a list;
        // selectCellularQuality recognises it by id alone.
        val DISABLED = QualitySetting(-1, "<disabled>", "Disabled")

        // Always uses ConnectionType.MOBILE, so the result matches the filter that loadSettings
        // applies to fetched settings.
        fun QualitySetting.toQualitySetting(networkType: NetworkType) = PreferredQualitySetting(id, ConnectionType.MOBILE, networkType)

        fun Result<List<QualitySetting>>.withDisabledOption() = map { listOf(DISABLED) + it }
    }

    suspend fun fetchCellularSettings() = qualitySettingsRepository.fetchQualities("cellular").withDisabledOption()

    suspend fun fetchDefaultSettings() = qualitySettingsRepository.fetchDefaultQualities().withDisabledOption()

    /**
     * Returns the cached map if there is one, and otherwise fetches and caches it; a missing or
     * non-numeric member id (for example "abc") produces a Failure.
     */
    suspend fun loadSettings(): Result<Map<NetworkType, PreferredQualitySetting>> {
        return mutex.withLock {
            userContextManager.userContext.value
                    ?.asUserContextBase()?.getAccount()
                    ?.memberId?.value?.toLongOrNull()
                    ?.let { id ->
                        // The cache only belongs to one member
                        if (id != cachedMemberId) {
                            cachedMemberId = id
                            cachedSettings = null
                        }

                        // Only null triggers a fetch, so an empty map that was cached earlier is
                        // also returned at once.
                        cachedSettings?.let { return@withLock Success(it) }

                        val result = preferredQualitySettingsRepository.fetchSettings(id)
                                .map { settings -> settings.filter { it.clientDeviceCategory == ConnectionType.MOBILE } }

                        // The cache is filled only on success, so after a failed fetch it stays
                        // null and the next call fetches again.
                        result.onSuccess { settings ->
                            val map = LinkedHashMap<NetworkType, PreferredQualitySetting>()
                            // If several settings share a network type, only the first one is
                            // kept.
                            settings.firstOrNull { it.connectionClass == NetworkType.CELLULAR }
                                    ?.let { map[NetworkType.CELLULAR] = it }
                            settings.firstOrNull { it.connectionClass == NetworkType.WIFI }
                                    ?.let { map[NetworkType.WIFI] = it }
                            cachedSettings = map
                        }

                        result.map { cachedSettings ?: emptyMap() }
                    }
                    ?: Failure(IllegalStateException("No member id available"))
        }
    }

    /**
     * Throws when no entry has selected == true; the callers run it inside mapCatching.
     */
    private fun Iterable<QualitySetting>.getSelectedQuality() = first { it.selected == true }

    /**
     * This list includes the DISABLED entry from withDisabledOption, while the wifi list does not.
     */
    suspend fun getCellularQualities() = fetchCellularSettings().mapCatching { it.getSelectedQuality() }

    suspend fun getWifiQualities() = qualitySettingsRepository.fetchQualities("wifi").mapCatching { it.getSelectedQuality() }

    suspend fun getPreferredCellularQuality(): Result<QualitySetting> {
        // When the disabled flag is set, DISABLED is returned without loading any settings.
        if (preferredQualitySettingsRepository.useDisabledCellularQuality()) {
            return Success(DISABLED)
        }

        // For example, a cached cellular qualityId of 5 returns the default quality with id 5; if
        // there is no cellular entry or no id matches, the selected cellular quality is used
        // instead.
        return loadSettings().flatMapCatching { settings ->
            val preferred = settings[NetworkType.CELLULAR]

            // Falls back to the quality marked as selected when no preferred one matches
            val quality = qualitySettingsRepository.fetchDefaultQualities().getOrThrow()
                    .firstOrNull { preferred != null && it.id == preferred.qualityId }
                    ?: getCellularQualities().getOrThrow()

            Success(quality)
        }
    }

    suspend fun getPreferredWifiQuality(): Result<QualitySetting> {
        return loadSettings().flatMapCatching { settings ->
            val preferred = settings[NetworkType.WIFI]

            // Falls back to the quality marked as selected when no preferred one matches
            val quality = qualitySettingsRepository.fetchDefaultQualities().getOrThrow()
                    .firstOrNull { preferred != null && it.id == preferred.qualityId }
                    ?: getWifiQualities().getOrThrow()

            Success(quality)
        }
    }

    /**
     * Choosing DISABLED only sets the flag; neither the cache nor setSetting is touched.
     */
    suspend fun selectCellularQuality(quality: QualitySetting): Result<Unit> {
        if (quality.id == DISABLED.id) {
            preferredQualitySettingsRepository.setCellularQuality(true)

            return Success(Unit)
        }

        // Clears the disabled flag before a real quality is applied.
        preferredQualitySettingsRepository.setCellularQuality(false)

        // Snapshot used to restore the cache if the update fails.
        val previousCache = cachedSettings?.mapValues { it.value.copy() }
        val wifiSetting = previousCache?.get(NetworkType.WIFI)

        // The cache is rewritten only when a wifi entry is already cached; a null cache stays
        // null.
        if (previousCache != null && wifiSetting != null) {
            cachedSettings = mapOf(
                    NetworkType.CELLULAR to quality.toQualitySetting(NetworkType.CELLULAR),
                    NetworkType.WIFI to wifiSetting
            )
        }

        val newSetting = Result.combine(getPreferredWifiQuality(), quality.toQualitySetting(NetworkType.WIFI)) { _, _ -> Unit }

        // Restore the cache when the update could not be applied
        if (newSetting is Failure) {
            // previousCache may be null, and restoring it then makes the next loadSettings fetch
            // again.
            cachedSettings = previousCache
        }

        // setSetting is evaluated as an argument, so it runs even when newSetting is a Failure.
        return Result.zip(
                newSetting,
                qualitySettingsRepository.setSetting(
                        cachedMemberId,
                        quality.id,
                        "cellular"
                )
        ) { _, _ -> Unit }
    }

    suspend fun selectWifiQuality(quality: QualitySetting): Result<Unit> {
        val previousCache = cachedSettings?.mapValues { it.value.copy() }
        val cellularSetting = previousCache?.get(NetworkType.CELLULAR)

        // The cache is changed only when a cellular entry is already cached, the mirror of the
        // cellular path.
        if (previousCache != null && cellularSetting != null) {
            cachedSettings = mapOf(
                    NetworkType.CELLULAR to cellularSetting,
                    NetworkType.WIFI to quality.toQualitySetting(NetworkType.WIFI)
            )
        }

        // The check reloads the settings and resolves the preferred cellular quality, which reads
        // the cache written just above.
        val newSetting = Result.combine(loadSettings().flatMapCatching { getPreferredCellularQuality() }, quality.toQualitySetting(NetworkType.WIFI)) { _, _ -> Unit }

        // Restore the cache when the update could not be applied
        if (newSetting is Failure) {
            cachedSettings = previousCache
        }

        return Result.zip(
                newSetting,
                qualitySettingsRepository.setSetting(
                        cachedMemberId,
                        quality.id,
                        "wifi"
                )
        ) { _, _ -> Unit }
    }
}
