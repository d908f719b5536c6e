/*
 * A four-parameter suspend lambda whose kind selects one of three bodies. invoke builds a new
 * instance of the same kind, bound to the continuation passed as its fourth parameter. It copies
 * its first three parameters into that instance's fields and runs invokeSuspend(Unit) at once. For
 * kind 0, the callback is first carried over into thirdArg. invokeSuspend reads only those fields
 * and checks result with throwOnFailure before working. Kind 0 passes two item indices to the
 * callback, kind 1 wraps query, filter and connectivity mode in a PlaylistSyncResult, and other
 * kinds turn each resolved content into a TrackSegmentItem. The fields must be set before
 * invokeSuspend runs.
 */
package app.compose

import app.artwork.ContentId
import ek.ClippedSegment
import ek.FullSegment
import ek.SegmentFlag
import ek.TrackSegment
import ek.TrackSegmentItem
import app.billing.PlaylistFilter
import app.billing.PlaylistQuery
import app.ui.lazy.LazyItemInfo
import app.playback.content.ResolvedSyncableContent
import jy.CoroutineScope
import kx.CoroutineUtils
import kx.PlaylistSyncResult
import app.connectivity2.ConnectivityMode
import lx.CollectionUtils
import lx.EmptyList
import org.joda.time.Duration
import ox.Continuation2
import qx.SuspendLambda
import app.offline.cleanup.OfflineContentManager
import yx.QuadFunction

/**
 * Every construction inside this class passes arity 4 to SuspendLambda.
 */
class TrackSegmentMapper(
    arity: Int,
    @JvmField val kind: Int,
    completion: Continuation2<Any?>?,
) : SuspendLambda(arity, completion), QuadFunction<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Holds the start LazyItemInfo for kind 0, the PlaylistQuery for kind 1, and the content list
     * for other kinds.
     */
    @JvmField
    var firstArg: Any? = null

    /**
     * Holds the end LazyItemInfo for kind 0, the PlaylistFilter for kind 1, and the clipping
     * Duration for other kinds.
     */
    @JvmField
    var secondArg: Any? = null

    /** Third argument; for kind 0 the callback that receives both indices. */
    @JvmField
    var thirdArg: Any? = null

    /**
     * Fixes kind 0 and stores the callback in thirdArg, where invokeSuspend expects it.
     */
    constructor(function: Function2<Any?, Any?, Any?>, completion: Continuation2<Any?>?) :
        this(4, 0, completion) {
        thirdArg = function
    }

    public override fun invokeSuspend(result: Any?): Any? = when (kind) {
        0 -> {
            val boxedStartIndex = firstArg as LazyItemInfo
            val boxedEndIndex = secondArg as LazyItemInfo
            CoroutineUtils.throwOnFailure(result)
            @Suppress("UNCHECKED_CAST")
            val callback = thirdArg as Function2<Any?, Any?, Any?>
            // The start index is passed first and the end index second.
            callback.invoke(
                boxedStartIndex.index,
                boxedEndIndex.index
            )
            Unit
        }
        1 -> {
            val query = firstArg as PlaylistQuery?
            val filter = secondArg as PlaylistFilter?
            val connectivityMode = thirdArg as ConnectivityMode?
            CoroutineUtils.throwOnFailure(result)
            // Any of the three values may be null; they are wrapped as they stand.
            PlaylistSyncResult(
                query,
                filter,
                connectivityMode
            )
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val episodes = firstArg as List<ResolvedSyncableContent>
            val clippingDuration = secondArg as Duration?
            val startRef = thirdArg as ContentId?
            CoroutineUtils.throwOnFailure(result)
            val mapped: Any
            // A null clipping duration yields the empty list whatever the episodes hold.
            if (clippingDuration == null) {
                mapped = EmptyList.INSTANCE
            } else {
                val firstRef = episodes
                val arrayList: ArrayList<TrackSegmentItem> =
                    ArrayList(CollectionUtils.collectionSizeOrDefault(firstRef, 10))
                mapped = arrayList
                val iterator = firstRef.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val cachedDuration: Duration? = next.serverAvailableDuration
                    val it = next.playableDuration
                    // Durations shorter than the clipping duration keep their own length.
                    val mediaContentLengthForDuration: TrackSegment =
                        if (cachedDuration != null && cachedDuration.compareTo(clippingDuration) < 0) {
                            // With a 30-minute clip, a 20-minute server duration gives
                            // ClippedSegment(20 min). A 30- or 40-minute one, or a null one, gives
                            // FullSegment(30 min), since only strictly shorter durations are
                            // clipped.
                            ClippedSegment(cachedDuration)
                        } else {
                            FullSegment(clippingDuration)
                        }
                    // A playable duration exactly equal to the stale threshold already counts as
                    // stale.
                    val isStale: Boolean =
                        it.compareTo(OfflineContentManager.staleThreshold) >= 0
                    // Every item whose content id equals startRef gets CURRENT; `==` uses equals,
                    // so a null startRef matches only a null id.
                    val subscriptionsStorage: SegmentFlag? =
                        if (startRef == next.content.contentId) {
                            SegmentFlag.CURRENT
                        } else {
                            null
                        }
                    val trackSegmentItem =
                        TrackSegmentItem(
                            next,
                            mediaContentLengthForDuration,
                            isStale,
                            subscriptionsStorage
                        )
                    arrayList.add(trackSegmentItem)
                }
            }
            mapped
        }
    }

    /**
     * Each call builds a new instance, so this instance's own fields stay unchanged; the result of
     * invokeSuspend is returned directly.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? = when (kind) {
        0 -> {
            val valueRef = first as CoroutineScope?
            val opts = second as LazyItemInfo?
            val endInfo = third as LazyItemInfo?
            @Suppress("UNCHECKED_CAST")
            val value = fourth as Continuation2<Any?>?
            @Suppress("UNCHECKED_CAST")
            val lambda: TrackSegmentMapper = TrackSegmentMapper(
                thirdArg as Function2<Any?, Any?, Any?>,
                value
            )
            // The CoroutineScope in the first parameter is not stored; only the two item infos
            // are.
            lambda.firstArg = opts
            lambda.secondArg = endInfo
            lambda.invokeSuspend(Unit)
        }
        1 -> {
            val playlist = first as PlaylistQuery?
            val filter = second as PlaylistFilter?
            val connectivityMode = third as ConnectivityMode?
            @Suppress("UNCHECKED_CAST")
            val value = fourth as Continuation2<Any?>?
            val lambda: TrackSegmentMapper = TrackSegmentMapper(
                4,
                1,
                value
            )
            val lambda2: TrackSegmentMapper = lambda
            lambda2.firstArg = playlist
            lambda2.secondArg = filter
            lambda2.thirdArg = connectivityMode
            lambda2.invokeSuspend(Unit)
        }
        else -> {
            val items = first as List<*>?
            val duration = second as Duration?
            val guid = third as ContentId?
            @Suppress("UNCHECKED_CAST")
            val value = fourth as Continuation2<Any?>?
            val lambda: TrackSegmentMapper = TrackSegmentMapper(4, 2, value)
            lambda.firstArg = items
            lambda.secondArg = duration
            lambda.thirdArg = guid
            lambda.invokeSuspend(Unit)
        }
    }
}
