/*
 * Bridges a Media3 ExoPlayer playlist and several unrelated helper roles through three untyped
 * slots, backendName, trackSet and owner, which methods cast to the type their role needs.
 * addTracks appends media items tagged with a TrackDurationState; getWindow, getTrackState and
 * collectTrackIds read those tags back from the current timeline. Other methods treat the same
 * slots as queues, builder properties, a callback target, SSO sources or cleanup stores, so an
 * instance must be filled for the role whose methods are called, or a cast throws.
 */
package app.player.session

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import app.channel.state.OfflineTrack
import app.channel.state.Track
import app.log.TaggedLogger
import app.offline.content.ContentKey
import java.util.Collections
import app.common2.s1_2
import w2.w1_2

class TrackPlaylistManager() : ws.p0_2 {
    /**
     * Holds an ExoPlayer for playlist methods, a String for build and j, a queue for dispatch, or
     * the token and cleanup sources.
     */
    @JvmField
    var backendName: Any? = null

    /** The ExoPlayer that the player wrapper role keeps in backendName. */
    val player: ExoPlayer get() = backendName as ExoPlayer

    /** Empties the player's playlist. */
    fun clear() = player.clearMediaItems()

    /**
     * Read as a DownloadManager, a queue, an optional ByteArray, a list for j, a crash logger or
     * an asset store.
     */
    @JvmField
    var trackSet: Any? = null

    /**
     * Read as a TaggedLogger, a queue, the required priority in build, the j callback target, or
     * the cleanup-time registry.
     */
    @JvmField
    var owner: Any? = null

    /** The SSO query parameter role's token source, crash logger and logger (read by fetchSsoQueryParam). */
    var memberSsoDataSource: Any?
        get() = backendName
        set(value) { backendName = value }
    var crashAnalytics: Any?
        get() = trackSet
        set(value) { trackSet = value }
    var logger: Any?
        get() = owner
        set(value) { owner = value }

    constructor(owner: ws.o3_2, backendName: String, trackSet: ArrayList<*>) : this() {
        this.backendName = backendName
        this.trackSet = trackSet
        this.owner = owner
    }

    fun getTrackState(i: Int): TrackDurationState? {
        val window = getWindow(i)
        // Null when the timeline is empty or the item carries no TrackDurationState tag from
        // addTracks.
        return window?.localConfiguration?.tag as? TrackDurationState
    }

    /**
     * Returns the media item at the given index, or null when the timeline is empty.
     */
    fun getWindow(i: Int): MediaItem? {
        val player = backendName as ExoPlayer
        // Guards only against an empty timeline; i itself is not checked against the window count.
        if (player.currentTimeline.windowCount > 0) {
            return player.currentTimeline.getWindow(i, Timeline.Window(), 0L).mediaItem
        }
        return null
    }

    fun windowCount(): Int {
        val player = backendName as ExoPlayer
        return player.currentTimeline.windowCount
    }

    fun isPending(track: w2.f0_2): Boolean {
        // True only when w is set and the track is in the backendName or trackSet collection; the
        // owner collection is not consulted.
        val isStaged = track.w == null
        val pending = ((backendName as u9.u_2).b as w1_2).contains(track) ||
            ((trackSet as u9.u_2).b as w1_2).contains(track)
        return !isStaged && pending
    }

    fun hasPendingTracks(): Boolean {
        // False only when all three collections are empty.
        return !(((backendName as u9.u_2).b as w1_2).isEmpty()
                && ((owner as u9.u_2).b as w1_2).isEmpty()
                && ((trackSet as u9.u_2).b as w1_2).isEmpty())
    }

    /**
     * Returns how many items were appended: three tracks, one offline without a completed
     * download, yield 2.
     */
    fun addTracks(tracks: List<Track>): Int {
        val items = tracks.mapNotNull { track ->
            val logger = owner as TaggedLogger
            val builder = MediaItem.Builder()
            builder.setTag(TrackDurationState(track))
            if (track is OfflineTrack) {
                val downloadIndex = (trackSet as androidx.media3.exoplayer.offline.DownloadManager).downloadIndex
                // state 3: the download has completed
                val request = downloadIndex.getDownload(ContentKey(track.contentId, track.id).downloadId)
                    ?.takeIf { it.state == 3 }
                    ?.request
                // Null covers both an unknown download and one in any other state; such tracks are
                // logged and dropped.
                if (request == null) {
                    logger.warning("toMediaItem: didn't find corresponding completed download for ${track.key}, discording.")
                    return@mapNotNull null
                }
                builder.setMediaId(request.id)
                builder.setUri(request.uri)
                builder.setCustomCacheKey(request.customCacheKey)
                builder.setMimeType(request.mimeType)
                val streamKeys = request.streamKeys
                // Null or empty stream keys become an empty list; otherwise a read-only copy is
                // stored.
                builder.setStreamKeys(if (streamKeys != null && !streamKeys.isEmpty()) {
                    Collections.unmodifiableList(ArrayList(streamKeys))
                } else {
                    Collections.emptyList()
                })
                builder.build()
            } else {
                val audioUrl = track.audioUri?.toString()
                if (audioUrl == null) {
                    logger.warning("toMediaItem: " + track.key + " missing audioUri, discarding.")
                    return@mapNotNull null
                }
                val uri = try {
                    Uri.parse(audioUrl)
                } catch (err: Exception) {
                    logger.errorWithThrowable("toMediaItem: failed to parse ${track.key} audioUrl to Android Uri, discarding. audioUrl: $audioUrl", err)
                    return@mapNotNull null
                }
                builder.setUri(uri)
                builder.build()
            }
        }

        // Append the items to the end of the player's playlist.
        val player = backendName as ExoPlayer
        player.addMediaItems(items)

        return items.size
    }

    /**
     * Returns the tracks of the items in the player's timeline.
     */
    fun collectTrackIds(): ArrayList<Track> {
        // Items without a TrackDurationState tag are skipped, so the result can be shorter than
        // windowCount().
        val trackStates = (0 until windowCount())
            .mapNotNull { getWindow(it) }
            .mapNotNull { window -> window.localConfiguration?.tag as? TrackDurationState }
        return trackStates.mapTo(ArrayList(trackStates.size)) { it.track }
    }

    fun build(): vq.i_2 {
        // Builds a space-led list of missing names; with both null the message ends "properties:
        // backendName priority". trackSet may be null.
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

    fun dispatchByPriority(track: w2.f0_2, priority: w2.t_2) {
        val backendQueue = backendName as u9.u_2
        val trackSetQueue = trackSet as u9.u_2
        val ownerQueue = owner as u9.u_2
        // Ordinal 0 queues to backendName and owner, 1 to trackSet and owner; 2 and 3 queue to
        // owner when w is set, else to backendName or trackSet.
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
        val player = backendName as ExoPlayer
        if (player.playbackState != Player.STATE_IDLE) {
            return
        }
        player.prepare()
    }

    /**
     * Forwards status, error and response with true as first argument plus the two stored slots;
     * url and headers are not passed on.
     */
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
        // Without an SSO URL the token value is the literal text "null".
        val ssoUrl = member.currentMember().ssoUrl ?: return "sso_token" to "null"
        val tokenResult = (backendName as app.account.GetSsoTokenUseCase).execute(ssoUrl)
        if (tokenResult is app.resolve.Failure) {
            val ssoTokenError = tokenResult.throwable
            (owner as TaggedLogger).errorWithThrowable(
                "Error getting SSO token from API, returning blank one",
                ssoTokenError
            )
            (trackSet as analytics.CrashlyticsLogger).recordException(ssoTokenError, emptyMap(), "GetMemberSsoUrlQueryParameterUseCase")
        }
        // After a failure is logged and recorded the method still returns; a null result
        // stringifies to "null".
        val token = (tokenResult.getOrNull() as String?).toString()
        return "sso_token" to token
    }

    fun cleanupStaleAssets(validUrls: ArrayList<String>) {
        val currentTime = System.currentTimeMillis()

        val registry = owner as cb.c_2
        val lastCleanup = (registry.b as cb.e_2).C()?.getLong("last_assets_cleanup", 0L) ?: 0L
        // A cleanup 10 days ago returns here, 15 days ago proceeds; a missing timestamp reads as
        // 0, so the first call proceeds.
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
                // A URL is orphaned only when absent from validUrls and its stored time is past; a
                // missing time counts as 0, hence past.
                !validUrlsMap.containsKey(it) &&
                    currentTime > ((assetStore.b as cb.e_2).C()?.getLong(it, 0L) ?: 0L)
            }

        val assetCleaner = uo.a_2(this, 0)
        val cleanupExecutor = backendName as s1_2
        // Each orphaned URL gets its own task on the ioTaskNonUi executor, built from the
        // executor, the URL and assetCleaner.
        for (url in orphaned) {
            val executors = cleanupExecutor.c as ip.b_2
            val pool = executors.a
            executors.d(pool, pool, "ioTaskNonUi")
                .g("InAppCleanupStrategyExecutors", av.f_2(cleanupExecutor, url, assetCleaner, 1))
        }

        // Written once tasks are scheduled, not finished; without preferences nothing is saved and
        // the next call scans again.
        val cleanupPreferences = (registry.b as cb.e_2).C()
        if (cleanupPreferences != null) {
            cleanupPreferences.edit().putLong("last_assets_cleanup", currentTime).apply()
        }
    }

    /**
     * 1000·60·60·24·14 = 1,209,600,000 ms, which fits in Int before toLong.
     */
    private companion object {
        // two weeks
        const val ASSET_CLEANUP_INTERVAL = (1000 * 60 * 60 * 24 * 7 * 2).toLong()
    }
}
