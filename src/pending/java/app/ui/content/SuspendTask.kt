/*
 * Runs one of many small suspendable jobs chosen by kind. Each job casts the single captured input
 * to the type it needs. It then either performs a side effect, such as stopping a transport,
 * resetting view-model state, clearing a cache or recompressing a log, or computes a value, such
 * as a storage summary, a low-space check or a decompressed byte count. The scope argument passed
 * to invoke is never read. Any kind not listed falls into the privacy branch, so a mismatched kind
 * and input throws a ClassCastException rather than doing nothing.
 */
package app.ui.content

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipException
import kotlin.Unit

class SuspendTask(
    val kind: Int,
    val input: Any?,
) : suspend (Any?) -> Any?
{
    override suspend fun invoke(scope: Any?): Any? {
        return when (kind) {
            0 -> { Unit }
            // Wraps the item list from the producer's current snapshot details in a success
            // result; the cast fails if the snapshot is not a ContentPage.
            1 -> { Result.Success(((input as PlaybackInfoProducer).snapshot() as ContentPage).details.items) }
            // True means space is low: with exactly 20,000,000 usable bytes the comparison is
            // false, so the negation yields true.
            2 -> { val repo = input as FileStorageConfig; !(repo.filesDir.usableSpace > 20000000L) }
            3 -> {
                val o = input as OfflineCacheConfig
                // The app size counts only these two folders under the configured directory, while
                // free and total space come from the volume that holds that directory.
                val offlineFolder = File(o.directory, "offline_content")
                val offlineSize = OfflineCacheConfig.computeSize(offlineFolder)
                val glideFolder = File(o.directory, "jr_glide_large_cache")
                val glideSize = OfflineCacheConfig.computeSize(glideFolder)
                StorageUsage(
                    appAssetForAppSize = offlineSize + glideSize,
                    deviceSpaceForFree = o.directory.usableSpace,
                    totalDeviceCapacity = o.directory.totalSpace
                )
            }
            4 -> {
                val viewModel = input as DataPreferencesBaseViewModel
                val state = viewModel.loadingState
                val prefs = viewModel.preferences
                val l = viewModel.logger2
                l.debug("updateState: preferences: $prefs")

                // Null preferences mean they have not loaded yet, so the state becomes LOADING
                // rather than being judged incomplete.
                if (prefs == null) {
                    state.value = app.ui.settings.base.ConsentState.LOADING
                    Unit
                } else {
                    val newsletters = prefs.newsletters
                    val marketing = prefs.marketing
                    // Consent counts as complete only when both the newsletters and marketing
                    // choices are present; if either is missing the state is INCOMPLETE.
                    val allSet = newsletters != null && marketing != null
                    l.info("updateState. prefs.allSet: $allSet")

                    val newValue = if (allSet) app.ui.settings.base.ConsentState.COMPLETED else app.ui.settings.base.ConsentState.INCOMPLETE
                    l.debug("Setting state value to $newValue")

                    state.value = newValue
                    Unit
                }
            }
            5 -> {
                val file = input as File
                val fis = FileInputStream(file)
                // If the gzip header cannot be read, the constructor throws, so the raw stream is
                // closed here before rethrowing.
                val gzip = try { GZIPInputStream(fis) } catch (t: Throwable) { fis.close(); throw t }
                try {
                    // Measures the decompressed length by reading 32 KiB chunks until the end of
                    // the stream; any read failure makes the result -1 instead of a partial count.
                    var total = 0L
                    val buf = ByteArray(32768)
                    while (true) {
                        val read = gzip.read(buf)
                        if (read == -1) break
                        total += read.toLong()
                    }
                    total
                } catch (t: Throwable) {
                    -1L
                } finally {
                    gzip.close()
                    fis.close()
                }
            }
            6 -> {
                val writer = input as LogWriter
                val l = writer.logger
                val file = writer.file

                val fis = FileInputStream(file)
                val parentDir = file.parent
                val filename = file.name
                // The recompressed data goes to a sibling file named tmp- plus the original name,
                // and it replaces the original only after all streams are closed.
                val tmpFilename = "tmp-$filename"
                val tmpFile = File(parentDir, tmpFilename)
                val fos = FileOutputStream(tmpFile)
                val zos = GZIPOutputStream(fos)
                try {
                    val zis = GZIPInputStream(fis)
                    zis.copyTo(zos)
                    zis.close()
                } catch (e: ZipException) {
                    // This means the log file wasn't valid gzip data to start with - it's corrupt
                    // so there's nothing we can do here.
                    l.error("recompressFile: failed to read input as gzip, file must be corrupt.", e)

                    // A corrupt source still produces a valid gzip file containing this notice,
                    // and that file then replaces the original.
                    zos.write("(Log file we attempted to recompress was corrupted)\n\n".toByteArray())
                } catch (e: Exception) {
                    l.error("Failed to write recompressed log to file ${file.name}", e)
                    // On any other failure the job returns before the delete and rename, so the
                    // original file stays in place.
                    return@invoke Unit
                } finally {
                    fis.close()
                    zos.close()
                    fos.close()
                }

                // Deleting the original first lets the rename move the temporary file onto the
                // original name.
                file.delete()
                tmpFile.renameTo(file)

                l.info("Recompressed log file ${file.name}")
                Unit
            }
            7 -> {
                val item = input as ContentItem
                Logs.get().debug(ConstraintsTag.TAG, "Constraints changed for $item")
                Unit
            }
            8 -> {
                DatabaseCalls.performBlocking((input as SyncRepository).local.dao.database, false, true, ItemKeyFactory(27))
                Unit
            }
            9 -> {
                FavoritesLoader.saveRemoteFavorites(input as FavoritesLoader)
                Unit
            }
            // Unlike the other branches that stop a transport, this one returns the result of stop
            // instead of Unit.
            10 -> {
                ((input as PlaybackEventHolder).transport as Transport).stop()
            }
            11 -> {
                val session = input as PlaybackSession
                ((session.useCase as TransportUseCase).transport as Transport).stop()
                Unit
            }
            12 -> {
                val holder = input as NotificationHolder
                (holder.setGenericNotificationDisplayedUseCase.target as NotificationFlags).genericNotificationDisplayed = false
                Unit
            }
            13 -> {
                val viewModel = input as MainViewModel
                viewModel.events.value = MainState
                Unit
            }
            14 -> {
                val holder = input as OfflinePlayerHolder
                (holder.allowOfflineBufferReconciliationUseCase.target as PlaybackSettings).offlineBufferReconciliationAllowed.value = false
                Unit
            }
            15 -> {
                val paging = input as PagingState
                // Resets the shared paging holder to empty: no anchor, a count of zero, and no
                // visible or loaded entries.
                val pagingState = paging.holder as MutablePagingState
                pagingState.anchor = null
                pagingState.count = 0
                pagingState.visible = emptySet()
                pagingState.loaded = emptySet()
                Unit
            }
            16 -> {
                val migrator = input as GlideCacheMigratorImpl
                migrator.logger.info("Clearing legacy Glide disk cache.")
                try {
                    val internalCacheDir = migrator.context.cacheDir
                    // Deletes the legacy disk cache folder under the app cache directory; an
                    // exception is reported and returned as a failure rather than thrown.
                    File(internalCacheDir, "image_manager_disk_cache").deleteRecursively()
                    Result.Success(Unit)
                } catch (e: Exception) {
                    ErrorLogger.log(migrator.errorReporter, e, "GlideCacheMigratorImpl")
                    Result.Failure(e)
                }
            }
            17 -> {
                val viewModel = input as ChannelDetailViewModel
                viewModel.refresh()
                // Refreshes first, then submits a callback bound to the same view model.
                viewModel.submit(ChannelDetailCallback(viewModel, 2))
                Unit
            }
            18 -> {
                val viewModel = input as PlaylistDetailViewModel
                (viewModel.transportUseCase.transport as Transport).stop()
                Unit
            }
            19 -> {
                val pvm = input as PlayerViewModel
                val state = pvm.uiState
                (state.value as? OfflinePlayState)?.let { offlineState ->
                    val syncState = offlineState.syncState
                    val playState = PlayerViewModel.playStateFor(pvm, syncState)
                    state.value = OfflinePlayState(playState, syncState, offlineState.enabled)
                }
                Unit
            }
            20 -> {
                val factory = input as ViewModelFactory
                val inM3u8ChannelUseCase = factory.m3u8ChannelUseCase
                val inChannelDao = factory.channelDao
                // The provider is created and stored on the factory, and the stored instance is
                // returned.
                factory.provider = Provider.create(inM3u8ChannelUseCase, inChannelDao)
                factory.provider
            }
            21 -> {
                val viewModel = input as ContentViewModel
                viewModel.logger.info("Pending sync message dismissed.")
                viewModel.pendingSyncMessageVisible.value = false
                Unit
            }
            22 -> {
                val viewModel = input as MyAccountViewModel
                val useCase = viewModel.onFavoritesPlaylistUpdateUseCase
                val value = (useCase.repository as FavoritesRepository).store.playlist.value as FavoritesPlaylist?
                if (value != null) {
                    viewModel.playlistObserver().onPlaylistUpdated(value)
                }
                Unit
            }
            else -> {
                val viewModel = input as PrivacySettingsViewModel
                val state = viewModel.gdprAppliesState
                val useCase = viewModel.getDoesGdprApplyUseCase

                val ps = (useCase.source as ConsentPrefs).preferences
                // GDPR counts as applying only when the stored value is 1; a missing key defaults
                // to 0 and reads as false.
                val gdprApplies = ps.getInt("IABTCF_gdprApplies", 0) == 1
                state.value = gdprApplies
                Unit
            }
        }
    }
}
