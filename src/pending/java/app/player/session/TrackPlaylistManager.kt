package app.player.session

import android.net.Uri
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.exoplayer.ExoPlayer
import c7.c1_2
import c7.j1_2
import app.channel.state.OfflineTrack
import app.channel.state.Track
import java.util.Collections
import java.util.Random
import l7.d1_2
import app.common2.s1_2
import w2.w1_2

/**
 * The three untyped fields are read as different types by different methods, and each method casts
 * them to what it needs. A method only works when the fields hold the types its casts expect;
 * otherwise it throws ClassCastException.
 */
class TrackPlaylistManager() : ws.p0_2 {
    @JvmField
    var backendName: Any? = null

    @JvmField
    var trackSet: Any? = null

    @JvmField
    var owner: Any? = null

    constructor(owner: ws.o3_2, backendName: String, trackSet: ArrayList<*>) : this() {
        this.backendName = backendName
        this.trackSet = trackSet
        this.owner = owner
    }

    /**
     * Null when the timeline is empty or the window's tag is not a TrackDurationState.
     */
    fun getTrackState(i: Int): TrackDurationState? {
        val window = getWindow(i)
        return window?.b?.f as? TrackDurationState
    }

    /**
     * Returns the media item at the given index, or null when the timeline is empty.
     */
    fun getWindow(i: Int): s6.x_2? {
        val player = (backendName as ExoPlayer) as c6.k_2
        // i must lie in [0, windowCount()); only the empty timeline is guarded here.
        if ((player as c7.f0_2).S().o() > 0) {
            return (player as c7.f0_2).S().m(i, player.a as s6.l0_2, 0L).c
        }
        return null
    }

    fun windowCount(): Int {
        val player = (backendName as ExoPlayer) as c6.k_2
        return (player as c7.f0_2).S().o()
    }

    /**
     * A track with w == null is never pending. Otherwise it is pending if it sits in the
     * backendName or trackSet queue; the owner queue is not checked.
     */
    fun isPending(track: w2.f0_2): Boolean {
        val isStaged = track.w == null
        val pending = ((backendName as u9.u_2).b as w1_2).contains(track) ||
            ((trackSet as u9.u_2).b as w1_2).contains(track)
        return !isStaged && pending
    }

    fun hasPendingTracks(): Boolean {
        return !(((backendName as u9.u_2).b as w1_2).isEmpty()
                && ((owner as u9.u_2).b as w1_2).isEmpty()
                && ((trackSet as u9.u_2).b as w1_2).isEmpty())
    }

    /**
     * Tracks that cannot become media items are dropped with a log line, so the count returned can
     * be smaller than tracks.size.
     */
    fun addTracks(tracks: List<Track>): Int {
        val items = tracks.mapNotNull { track ->
            val logger = owner as app.log.Logger
            val builder = s6.o_2()
            builder.i = TrackDurationState(track)
            // Offline tracks play only from a download in state 3; any other state, or no download
            // at all, drops the track.
            if (track is OfflineTrack) {
                val downloadIndex = (trackSet as j7.i_2).b
                // state 3: the download has completed
                val request = downloadIndex.d(app.events.DownloadKey.create(track.source, track.id).downloadId)
                    ?.takeIf { it.b == 3 }
                    ?.a
                if (request == null) {
                    logger.warn("toMediaItem: didn't find corresponding completed download for ${track.loggingId}, discording.")
                    return@mapNotNull null
                }
                builder.a = request.id
                builder.b = request.uri
                builder.g = request.customCacheKey
                builder.c = request.mimeType
                val streamKeys = request.streamKeys
                // Stream keys are copied into an unmodifiable list; null and empty both become an
                // empty list.
                builder.f = if (streamKeys != null && !streamKeys.isEmpty()) {
                    Collections.unmodifiableList(ArrayList(streamKeys))
                } else {
                    Collections.emptyList()
                }
                builder.a()
            } else {
                val audioUrl = track.audioUri?.toString()
                if (audioUrl == null) {
                    logger.warn("toMediaItem: " + track.loggingId + " missing audioUri, discarding.")
                    return@mapNotNull null
                }
                // A parse failure drops only this track, not the whole batch.
                val uri = try {
                    Uri.parse(audioUrl)
                } catch (err: Exception) {
                    logger.error("toMediaItem: failed to parse ${track.loggingId} audioUrl to Android Uri, discarding. audioUrl: $audioUrl", err)
                    return@mapNotNull null
                }
                builder.b = uri
                builder.a()
            }
        }

        // Append the items to the end of the player's playlist.
        val player = (backendName as ExoPlayer) as c6.k_2
        val impl = player as c7.f0_2
        val holders = impl.H
        impl.k0()
        val mediaSources = ArrayList<Any?>()
        for (i in items.indices) {
            mediaSources.add(impl.J.a(items[i]))
        }
        val internalPlayer = impl.D
        val useLazyPreparation = impl.I
        impl.k0()
        // New items go after the existing holders. With 3 holders they take positions 3, 4 and 5.
        val index = Math.min(Int.MAX_VALUE, holders.size)
        // One branch clears the holder list and picks a start window and position. The other keeps
        // the existing holders and appends.
        if (impl.s0.a.p()) {
            val resetToDefaultPosition = impl.t0 == -1
            impl.k0()
            var startWindowIndex = impl.T(impl.s0)
            var startPositionMs = impl.Q()
            impl.W++
            holders.clear()
            val newHolders = ArrayList<c1_2>()
            for (i in mediaSources.indices) {
                val holder = c1_2(mediaSources[i] as l7.a_2, useLazyPreparation)
                newHolders.add(holder)
                holders.add(i, c7.b0_2(holder.b, holder.a))
            }
            val oldShuffleOrder = impl.d0
            val size = newHolders.size
            // The shuffle order is rebuilt for the new size, seeded from the old order's random
            // source.
            impl.d0 = d1_2(Random(oldShuffleOrder.a.nextLong())).a(0, size)
            val timeline = j1_2(holders, impl.d0)
            val windowCount = timeline.d
            if (!timeline.p() && -1 >= windowCount) {
                throw IllegalSeekPositionException()
            }
            if (resetToDefaultPosition) {
                startWindowIndex = timeline.a(false)
                startPositionMs = -9223372036854775807L
            }
            val playbackInfo = impl.b0(impl.s0, timeline, impl.c0(timeline, startWindowIndex, startPositionMs))
            var playbackState = playbackInfo.e
            if (playbackState != 1) {
                if (!timeline.p()) {
                    if (startWindowIndex != -1) {
                        // State 2 if the start window is inside the new timeline, else state 4.
                        playbackState = if (startWindowIndex < windowCount) 2 else 4
                    }
                } else {
                    playbackState = 4
                }
            }
            val newPlaybackInfo = c7.f0_2.a0(playbackInfo, playbackState)
            val startPositionUs = v6.e0_2.G(startPositionMs)
            val shuffleOrder = impl.d0
            // Message 17 carries the full holder list, start window and position.
            internalPlayer.v.a(17, c7.j0_2(newHolders, shuffleOrder, startWindowIndex, startPositionUs)).b()
            impl.i0(
                newPlaybackInfo,
                0,
                !impl.s0.b.a.equals(newPlaybackInfo.b.a) && !impl.s0.a.p(),
                4,
                impl.R(newPlaybackInfo),
                -1,
            )
        } else {
            val playbackInfo = impl.s0
            val oldTimeline = playbackInfo.a
            impl.W++
            val newHolders = ArrayList<c1_2>()
            for (i in mediaSources.indices) {
                val holder = c1_2(mediaSources[i] as l7.a_2, useLazyPreparation)
                newHolders.add(holder)
                // Offsetting by index keeps existing holders in front of the new ones.
                holders.add(i + index, c7.b0_2(holder.b, holder.a))
            }
            // Extends the current shuffle order with newHolders.size entries at index, rather than
            // rebuilding it.
            impl.d0 = impl.d0.a(index, newHolders.size)
            val timeline = j1_2(holders, impl.d0)
            val newPlaybackInfo = impl.b0(
                playbackInfo,
                timeline,
                impl.V(oldTimeline, timeline, impl.T(playbackInfo), impl.L(playbackInfo)),
            )
            val shuffleOrder = impl.d0
            val handler = internalPlayer.v
            val message = c7.j0_2(newHolders, shuffleOrder, -1, -9223372036854775807L)
            val pending = v6.z_2.b()
            // Message 18 carries the insertion index as its first argument.
            pending.a = handler.a.obtainMessage(18, index, 0, message)
            pending.b()
            impl.i0(newPlaybackInfo, 0, false, 5, -9223372036854775807L, -1)
        }

        return items.size
    }

    /**
     * Returns the tracks of the items in the player's timeline.
     */
    fun collectTrackIds(): ArrayList<Track> {
        // Windows with no TrackDurationState tag are skipped.
        val trackStates = (0 until windowCount())
            .mapNotNull { getWindow(it) }
            .mapNotNull { window -> window.b?.f as? TrackDurationState }
        return trackStates.mapTo(ArrayList(trackStates.size)) { it.track }
    }

    fun build(): vq.i_2 {
        // Collects every missing name before throwing, so both show at once: "Missing required
        // properties: backendName priority".
        var missing = if (backendName as String? == null) " backendName" else ""
        if (owner as sq.d_2? == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return vq.i_2(backendName as String, trackSet as ByteArray?, owner as sq.d_2)
    }

    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        backendName = name
    }

    /**
     * Ordinal 0 goes to the backend and owner queues; 1 goes to the trackSet and owner queues. For
     * 2 and 3, a track with w set goes to the owner queue only, else to the backend or trackSet
     * queue.
     */
    fun dispatchByPriority(track: w2.f0_2, priority: w2.t_2) {
        val backendQueue = backendName as u9.u_2
        val trackSetQueue = trackSet as u9.u_2
        val ownerQueue = owner as u9.u_2
        when (priority.ordinal) {
            0 -> {
                backendQueue.s(track)
                ownerQueue.s(track)
            }

            1 -> {
                trackSetQueue.s(track)
                ownerQueue.s(track)
            }

            2 -> {
                if (track.w != null) {
                    ownerQueue.s(track)
                } else {
                    backendQueue.s(track)
                }
            }

            3 -> {
                if (track.w != null) {
                    ownerQueue.s(track)
                } else {
                    trackSetQueue.s(track)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Prepares the player when it is idle.
     */
    fun prepareIfIdle() {
        val player = (backendName as ExoPlayer) as c7.f0_2
        player.k0()
        val playbackInfo = player.s0
        // Does nothing unless playback state is 1.
        if (playbackInfo.e != 1) {
            return
        }
        val cleared = playbackInfo.e(null)
        // The new state is 4 if the cleared timeline's p() holds, otherwise 2.
        val preparing = c7.f0_2.a0(cleared, if (cleared.a.p()) 4 else 2)
        player.W++
        val handler = player.D.v
        val message = v6.z_2.b()
        message.a = handler.a.obtainMessage(29)
        message.b()
        player.i0(preparing, 1, false, 5, -9223372036854775807L, -1)
    }

    override fun j(
        url: String?,
        status: Int,
        error: Throwable?,
        response: ByteArray?,
        headers: Map<*, *>?,
    ) {
        (owner as ws.o3_2).w(true, status, error, response, backendName as String?, trackSet as ArrayList<*>?)
    }

    suspend fun fetchSsoQueryParam(member: app.user.MemberRepository): Pair<String, String> {
        // With no SSO url the parameter value is the literal string "null".
        val ssoUrl = member.currentMember().ssoUrl ?: return "sso_token" to "null"
        val tokenResult = (backendName as app.account.GetSsoTokenUseCase).execute(ssoUrl)
        if (tokenResult is app.resolve.Failure) {
            val ssoTokenError = tokenResult.error
            (owner as app.log.Logger).error(
                "Error getting SSO token from API, returning blank one",
                ssoTokenError
            )
            (trackSet as analytics.ErrorReporter).report(ssoTokenError, "GetMemberSsoUrlQueryParameterUseCase")
        }
        // A null token becomes the string "null", so the pair always holds a value.
        val token = (tokenResult.getOrNull() as String?).toString()
        return "sso_token" to token
    }

    fun cleanupStaleAssets(validUrls: ArrayList<String>) {
        val currentTime = System.currentTimeMillis()

        val registry = owner as cb.c_2
        val lastCleanup = (registry.b as cb.e_2).C()?.getLong("last_assets_cleanup", 0L) ?: 0L
        // Runs at most once per interval. With no stored timestamp, last is 0, so the first call
        // always runs.
        if (currentTime - lastCleanup < ASSET_CLEANUP_INTERVAL) {
            return
        }

        val assetStore = trackSet as ua.p_2
        val validUrlsMap = validUrls.associateWith { it }

        val preferences = (assetStore.b as cb.e_2).C()
        val storedUrls = (if (preferences == null) emptyMap<String, Any?>() else preferences.all)?.keys
            ?: emptySet()
        // stored urls that are no longer valid and whose expiry has passed
        val orphaned = storedUrls.toHashSet()
            .filter {
                // Each stored url maps to an expiry time. A url still in validUrls is kept even if
                // expired, and a missing expiry reads as 0.
                !validUrlsMap.containsKey(it) &&
                    currentTime > ((assetStore.b as cb.e_2).C()?.getLong(it, 0L) ?: 0L)
            }

        val assetCleaner = uo.a_2(this, 0)
        val cleanupExecutor = backendName as s1_2
        // One background task is scheduled per orphaned url.
        for (url in orphaned) {
            val executors = cleanupExecutor.c as ip.b_2
            val pool = executors.a
            executors.d(pool, pool, "ioTaskNonUi")
                .g("InAppCleanupStrategyExecutors", av.f_2(cleanupExecutor, url, assetCleaner, 1))
        }

        // The timestamp is written once tasks are scheduled, not when they finish.
        val cleanupPreferences = (registry.b as cb.e_2).C()
        if (cleanupPreferences != null) {
            cleanupPreferences.edit().putLong("last_assets_cleanup", currentTime).apply()
        }
    }

    private companion object {
        // two weeks
        const val ASSET_CLEANUP_INTERVAL = (1000 * 60 * 60 * 24 * 7 * 2).toLong()
    }
}
