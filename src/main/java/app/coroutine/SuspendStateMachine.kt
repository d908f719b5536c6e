/*
 * Adapts one upstream flow for one downstream collector by choosing a fixed transformation from an
 * integer given at construction. Each upstream value goes into emit, is cast to the type that
 * branch expects, and is then dropped, mapped or rebuilt into a collection before being forwarded
 * to the delegate. The branch index and the delegate never change after construction, so one
 * instance always applies the same rule. A value of the wrong type makes the casting branches
 * throw, while the pure type-filter branches skip it instead.
 */
package app.coroutine

import com.obrezo.domain.channelBrowsing.NoCorrespondingChannelFiltersDataException
import app.artwork.PlaybackState
import app.artwork.PlaylistEnded
import app.artwork.TrackChangeEvent2
import app.artwork.PlayerPosition
import app.artwork.PlaylistByIdContent as PlaylistContentId
import app.artwork.ShowContentId
import app.channel.state.ContentRequest
import app.channel.state.ScheduledRadioTrack
import app.channel.state.Track
import app.connectivity2.ConnectedMode
import app.connectivity2.ConnectivityMode
import app.connectivity2.ConnectivityMode2
import app.connectivity2.OnlineModeConnected
import app.connectivity2.OnlineModeMarker
import app.filters.ChannelFilter
import app.offline2.DevSyncableContentRaw
import app.offline2.OfflineTrackEntity
import app.playback.content.OfflineTrack
import app.playback.content.SyncableContent
import playbackinfo.PlaybackInfoCache
import app.offline.cleanup.PlayabilityStatus
import app.offline.cleanup.SimpleContentIdWithSyncState
import app.resolve.Success
import app.user.UserContext
import app.user.UserContextBase
import app.util.hasAccess
import app.util.subscribedTo
import app.resolve.toFailure
import app.ui.account.AccountLayoutUtils
import playback.UpdatedState
import playback.ZeroRange
import kotlinx.coroutines.flow.FlowCollector
import playbackinfo.PlaybackInfoCache.Companion.toStateFlags
import androidx.work.Data as WorkData
import androidx.work.WorkInfo
import androidx.work.impl.constraints.ConstraintsState
import app.common.WorkInfoPojo
import app.util2.AppUtils
import org.joda.time.Duration
import java.util.HashSet
import java.util.UUID

/**
 * Flow collector that maps or filters each value according to [caseIndex]
 * before passing it on to [delegate].
 */
internal class SuspendStateMachine(
    val delegate: FlowCollector<Any>,
    val caseIndex: Int
) : FlowCollector<Any?> {
    // The cache argument is not used.
    constructor(
        delegate: FlowCollector<Any>,
        playbackInfoCache: PlaybackInfoCache,
        caseIndex: Int,
    ) : this(delegate, caseIndex)

    /**
     * Each upstream value yields at most one downstream emission, and this call suspends until the
     * delegate's emit returns, so the collector keeps pace with the downstream. Any index outside
     * 0 to 28 falls through to the final set-building branch.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast throws ClassCastException for any value that is not ConnectivityMode2,
                // so a mismatched index fails loudly rather than being filtered.
                val connectivityMode = value as ConnectivityMode2
                // Only connected modes pass; every other mode is dropped, so the downstream sees
                // no offline values at all.
                if (connectivityMode is OnlineModeConnected || connectivityMode is ConnectedMode) {
                    delegate.emit(value)
                }
            }

            1 -> {
                delegate.emit(
                    (value as ConnectivityMode2) is ConnectedMode
                )
            }

            2 -> {
                // Any state other than IDLE maps to true, which turns the playback state into an
                // "is active" flag.
                val state = value as PlaybackState
                delegate.emit(
                    state != PlaybackState.IDLE
                )
            }

            3 -> {
                val state = value as PlaybackState
                delegate.emit(
                    state.toStateFlags()
                )
            }

            4 -> {
                delegate.emit(
                    value as Track is ScheduledRadioTrack
                )
            }

            5 -> {
                // A null position is allowed here and is mapped to ZeroRange.ZERO rather than
                // being skipped.
                val state = value as PlayerPosition?
                delegate.emit(
                    if (state == null) {
                        // Otherwise the millis values of position and duration are paired, so a
                        // position of 30 seconds in a 180-second track becomes UpdatedState(30000,
                        // 180000).
                        ZeroRange.ZERO
                    } else UpdatedState(
                        state.position.millis,
                        state.duration.millis
                    )
                )
            }

            6 -> {
                // Rebuilds WorkManager WorkInfo objects from stored rows, keeping the input order
                // and one output per row.
                val items = value as List<WorkInfoPojo>
                val collectionSize = items.size
                val result = ArrayList<WorkInfo>(collectionSize)
                for (next in items) {
                    val state = next.state
                    val progress = next.progress
                    // Only the first progress entry is used; an empty progress list becomes
                    // WorkData.EMPTY instead of null.
                    val progressData = if (progress.isNotEmpty()) {
                        progress[0] as WorkData
                    } else {
                        WorkData.EMPTY
                    }
                    // UUID.fromString throws IllegalArgumentException for a malformed id, which
                    // aborts the whole batch.
                    val uuid = UUID.fromString(next.id)
                    // Copying the tags into a HashSet collapses duplicate tags and drops their
                    // order.
                    val names = HashSet<String>(next.tags as List<String>)
                    val outputData = next.output
                    val runAttemptCount = next.runAttemptCount
                    val generation = next.generation
                    val constraints = next.constraints
                    val initialDelayDuration = next.initialDelay
                    val intervalDuration = next.intervalDuration
                    // A zero interval means one-time work, so periodicity info is attached only
                    // for periodic rows.
                    val periodicityInfo = if (intervalDuration != 0L) {
                        WorkInfo.PeriodicityInfo(intervalDuration, next.flexDuration)
                    } else null
                    // A next run time is computed only for ENQUEUED work; every other state gets
                    // Long.MAX_VALUE, meaning no scheduled run.
                    val nextScheduleTimeMillis = if (state == WorkInfo.State.ENQUEUED) {
                        // A positive attempt count counts as backed off, so a row that failed once
                        // (count 1) is scheduled using its backoff policy and delay.
                        val isBackedOff = state == WorkInfo.State.ENQUEUED && runAttemptCount > 0
                        val isPeriodic = intervalDuration != 0L
                        AppUtils.calculateNextRunTime(
                            isBackedOff, runAttemptCount,
                            next.backoffPolicy,
                            next.backoffDelayDuration,
                            next.lastEnqueueTime,
                            next.periodCount,
                            isPeriodic,
                            initialDelayDuration,
                            next.flexDuration,
                            intervalDuration,
                            next.nextScheduleTimeOverride
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    val value2 = WorkInfo(
                        uuid, state, names, outputData, progressData, runAttemptCount, generation,
                        constraints, initialDelayDuration, periodicityInfo, nextScheduleTimeMillis, next.stopReason
                    )
                    result.add(value2)
                }
                delegate.emit(result)
            }

            7 -> {
                // A missing filter becomes a failure wrapping
                // NoCorrespondingChannelFiltersDataException, so the downstream always receives a
                // result object rather than null.
                val filter = value as ChannelFilter?
                delegate.emit(
                    if (filter != null) Success(filter)
                    else NoCorrespondingChannelFiltersDataException().toFailure()
                )
            }

            8 -> {
                // An empty list is reported as the same failure as a missing single filter; a
                // non-empty list is wrapped in Success unchanged.
                val filters = value as List<*>
                delegate.emit(
                    if (filters.isNotEmpty()) Success(filters)
                    else NoCorrespondingChannelFiltersDataException().toFailure()
                )
            }

            9 -> {
                // Type filter: non-matching values are dropped without error, unlike the casting
                // branches.
                if (value is TrackChangeEvent2) {
                    delegate.emit(value)
                }
            }

            10 -> {
                if (value is ContentRequest) {
                    delegate.emit(value)
                }
            }

            11 -> {
                // Unwraps the event to its track; a value that is not a TrackChangeEvent2 throws
                // here instead of being filtered.
                delegate.emit((value as TrackChangeEvent2).track)
            }

            12 -> {
                delegate.emit(
                    value as UserContext is UserContextBase
                )
            }

            13 -> {
                delegate.emit(
                    value as ConnectivityMode2 is OnlineModeMarker
                )
            }

            14 -> {
                delegate.emit(
                    value as PlaybackState != PlaybackState.IDLE
                )
            }

            15 -> {
                if (value is PlaylistEnded) {
                    delegate.emit(value)
                }
            }

            16 -> {
                // Maps each status to a plain playable flag for the downstream.
                val state = value as PlayabilityStatus
                delegate.emit(
                    state.isPlayable()
                )
            }

            17 -> {
                // Keeps only items whose content id is a playlist, preserving order; an empty list
                // is still emitted.
                val result2 = ArrayList<SimpleContentIdWithSyncState>()
                for (item in value as List<SimpleContentIdWithSyncState>) {
                    if (item.contentId is PlaylistContentId) {
                        result2.add(item)
                    }
                }
                delegate.emit(result2)
            }

            18 -> {
                // Same filtering as the playlist branch but for shows, so both branches can split
                // one stored list.
                val filtered = ArrayList<SimpleContentIdWithSyncState>()
                for (item in value as List<SimpleContentIdWithSyncState>) {
                    if (item.contentId is ShowContentId) {
                        filtered.add(item)
                    }
                }
                delegate.emit(filtered)
            }

            19 -> {
                val state = value as PlaybackState
                delegate.emit(
                    state != PlaybackState.IDLE
                )
            }

            20 -> {
                // Passes only false values through, so the downstream hears just the false
                // transitions.
                if (!(value as Boolean)) {
                    delegate.emit(value)
                }
            }

            21 -> {
                delegate.emit(
                    (value as UserContext).subscribedTo()
                )
            }

            22 -> {
                // Mirror of the false-only branch: only true values are forwarded.
                if (value as Boolean) {
                    delegate.emit(value)
                }
            }

            23 -> {
                delegate.emit(
                    value as ConnectivityMode2 is ConnectedMode
                )
            }

            24 -> {
                val connectivityMode = value as ConnectivityMode
                delegate.emit(
                    AccountLayoutUtils.checkMode(connectivityMode)
                )
            }

            25 -> {
                // Only the not-met constraint state passes; met states and other values are
                // ignored.
                if (value is ConstraintsState.ConstraintsNotMet) {
                    delegate.emit(value)
                }
            }

            26 -> {
                val userContext = value as UserContext?
                val test = if (userContext == null) null else userContext.hasAccess()
                if (test != null) {
                    delegate.emit(test)
                }
            }

            27 -> {
                // Converts stored offline track rows into OfflineTrack values, one per row in the
                // same order.
                val entities = value as List<OfflineTrackEntity>
                val collectionSize = entities.size
                val result = ArrayList<OfflineTrack>(collectionSize)
                for (entity in entities) {
                    val trackId = entity.trackId
                    // Seconds become a Joda Duration, so 215 stored seconds give a duration of
                    // 215000 ms.
                    val duration = Duration.standardSeconds(entity.durationSeconds.toLong())
                    val artistNullable = entity.artist
                    // Missing artist or title are replaced with an empty string so OfflineTrack
                    // never receives null text.
                    val artist = artistNullable ?: ""
                    val titleNullable = entity.title
                    val title = titleNullable ?: ""
                    val imageUrl = entity.imageUrl
                    val downloadStatus = entity.downloadState
                    // A track counts as played exactly when a played-at time is recorded.
                    val playabilityStatus = entity.playedAt != null
                    val requiresShuffle = entity.requiresShuffle
                    val value2 = OfflineTrack(
                        trackId, artist, title, duration,
                        imageUrl, downloadStatus, playabilityStatus, requiresShuffle
                    )
                    result.add(value2)
                }
                delegate.emit(result)
            }

            28 -> {
                val status = value as List<DevSyncableContentRaw>
                val collectionSize = status.size
                val result = ArrayList<SyncableContent>(collectionSize)
                for (raw in status) {
                    val contentId = raw.contentId
                    // A missing server duration stays null, while the other three durations are
                    // always converted from seconds.
                    val serverAvailableDuration = raw.serverAvailableDurationSeconds?.let {
                        Duration.standardSeconds(it)
                    }
                    val value2 = SyncableContent(
                        contentId, serverAvailableDuration,
                        Duration.standardSeconds(raw.playableDurationSeconds),
                        Duration.standardSeconds(raw.eventualUnplayedDurationSeconds),
                        Duration.standardSeconds(raw.unplayedPlayableDurationSeconds)
                    )
                    result.add(value2)
                }
                delegate.emit(result)
            }

            else -> {
                // Any other index turns the incoming list into a set, removing duplicates while
                // keeping first-occurrence order.
                delegate.emit((value as List<*>).toSet())
            }
        }
    }
}
