/*
 * Schedules image-cache priming for fixed lists of channel and playlist profiles, and keeps one
 * stored boolean flag per profile plus separate deferral flags. refreshAll runs the channel
 * refresh at once when display metrics are available; otherwise it only stores the channel
 * deferral flag. refreshIfEnabled later acts on that flag, and refreshChannels clears it. Each
 * scheduled profile is handed to the refresh manager and then has its flag set true. The hooks
 * that start installs write that flag false (onProfileRefreshStarted) or true
 * (onProfileRefreshPreempted). filterAndRefresh resubmits every profile whose flag reads true.
 */
package app.channel.state

import features.AppFeatures
import features.DisplayMetricsHolder
import app.imagecache.ImageCacheMigrationRunner
import app.imagecache.StoredFlagReader
import app.log.TaggedLogger
import kotlinx.coroutines.launch

class CacheableImageManager(
  @JvmField val appFeatures: AppFeatures,
  @JvmField val cacheableImageRefreshManager: ImagePrimingRefreshManager,
  @JvmField val imagePrimingFlagsRepository: StoredFlagReader,
  @JvmField val imageCacheMaintenanceRepository: ImageCacheMigrationRunner,
  @JvmField val displayMetricsAvailabilityDataHolder: DisplayMetricsHolder,
) {
  @JvmField val logger: TaggedLogger = TaggedLogger("CacheableImageManager")

  public fun start() {
    this.cacheableImageRefreshManager.onProfileRefreshStarted = PrimeImagesLambda(0, this)
    this.cacheableImageRefreshManager.onProfileRefreshPreempted = PrimeImagesLambda(1, this)
    // Launches SnapshotRestore in the refresh manager's own scope. A second start call reassigns
    // both hooks and overwrites refreshJob.
    this.cacheableImageRefreshManager.refreshJob = this.cacheableImageRefreshManager.coroutineScope.launch(
      block = SnapshotRestore(this.cacheableImageRefreshManager),
    )
  }

  public suspend fun refreshIfEnabled() {
    // Without display metrics nothing runs, and the stored deferral flag is left unchanged.
    if (!this.displayMetricsAvailabilityDataHolder.available.get()) {
      return
    }
    val enabled: Boolean = this.imagePrimingFlagsRepository.localStorageDataSource.getBoolean("isChannelFiltersImagesPrimingDeferred", false)
    if (enabled) {
      this.refreshChannels()
    }
  }

  public suspend fun refreshTargets(scopes: List<ImagePrimingProfile>) {
    this.logger.info("Scheduling ${scopes} refreshes.")
    this.cacheableImageRefreshManager.refreshProfiles(scopes)
    for (scope: ImagePrimingProfile in scopes) {
      this.imagePrimingFlagsRepository.store.putBoolean(scope.key, true)
    }
  }

  public suspend fun refreshChannels() {
    this.logger.info("Scheduling channels and channel filters images cache refresh.")
    this.refreshTargets(channelImageTargets)
    // The flag is cleared only after refreshTargets returns, so if that call throws, the deferral
    // stays set for a later refreshIfEnabled.
    this.imagePrimingFlagsRepository.localStorageDataSource.setBoolean("isChannelFiltersImagesPrimingDeferred", false)
  }

  public suspend fun filterAndRefresh() {
    val scopes: MutableList<ImagePrimingProfile> = mutableListOf<ImagePrimingProfile>()
    for (scope: ImagePrimingProfile in ImagePrimingProfile.all) {
      if (this.imagePrimingFlagsRepository.readFlag(scope)) {
        scopes.plusAssign(scope)
      }
    }
    // When no profile is flagged, the refresh manager is not called at all.
    if (scopes.isEmpty()) {
      return
    }
    this.cacheableImageRefreshManager.refreshProfiles(scopes)
  }

  public suspend fun refreshAll() {
    if (this.displayMetricsAvailabilityDataHolder.available.get()) {
      this.refreshChannels()
      return
    }
    // With metrics unavailable, the refresh is deferred only by storing this flag.
    this.imagePrimingFlagsRepository.localStorageDataSource.setBoolean("isChannelFiltersImagesPrimingDeferred", true)
  }

  public suspend fun refreshPlaylists() {
    this.logger.info("Scheduling playlists images cache refresh.")
    this.refreshTargets(playlistImageTargets)
    this.imagePrimingFlagsRepository.localStorageDataSource.setBoolean("isPlaylistsImagesPrimingDeferred", false)
  }

  companion object {
    @JvmField
    val channelImageTargets: List<ImagePrimingProfile> = listOf<ImagePrimingProfile>(
      ChannelLogoTarget, ChannelThumbTarget, ChannelBannerTarget, ChannelPosterTarget,
    )
    @JvmField
    val playlistImageTargets: List<ImagePrimingProfile> = listOf<ImagePrimingProfile>(
      PlaylistPosterTarget, PlaylistThumbTarget, PlaylistBannerTarget,
    )
  }
}
