/*
 * Holds one value, cast by each method to the type its role needs, so a single class serves as an
 * injection provider, a data store delegate, Cast task listeners, a velocity converter, an ID3
 * metadata peeker and a pointer-event producer. The constructor used fixes both kind and value.
 * Only get and the kind-only constructor branch on kind; every other method assumes value already
 * has the type it casts to. Methods that keep state between calls do so inside value: produce
 * updates the MultiMap of previous pointer data, and peekMetadata reuses and grows the
 * BufferHolder as its scratch window.
 */
package app.input

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.accessibility.ViewCommand
import app.ads.AdsConsentProvider
import app.auth.GoogleSignInHelper
import app.billing.IapManager
import app.buffer.BufferHolder
import app.storage2.CoreModule as BuildTypeModule
import app.cast.BundleHolder
import app.cast.JoinHolder
import app.cast.TaskResults
import app.channel.ChannelHistoryRepository
import app.checks.ProvisionChecks
import app.collections.ListConversions
import app.common.BuildType
import app.components.DefaultComponent
import app.coroutine.SuspendCaseLambda
import app.coroutines.AppFlagsRepository
import app.data.DataSource
import app.di.DelegateProvider
import app.injection.PlaybackModule as PlayerModule
import app.di.SignInOptionsProvider
import app.di.StorageProvider
import app.dispatch.MultiTargetListener
import app.errors.ErrorResults
import app.events.PerformanceEventsStore
import app.events.PointerInputEvent
import app.extractor.ExtractorInput
import app.extractor.FrameHeaders
import app.flow.DataFlow
import app.history.ChannelHistorySourceProvider
import app.history.ListenHistoryDataSource
import app.history.PlaylistHistorySourceProvider
import app.id3.FramePredicate
import app.id3.Id3Decoder
import app.inject.Provider
import app.layout.PositionCalculator
import app.log.Logger
import app.maps.MultiMap
import app.math.FloatPacking
import app.media.Metadata
import app.metrics.PerformanceEvent
import app.modules.ComponentModule
import app.player.session.PlaybackContentKeyValueAdapter
import app.player.session.PlaybackContentSourceImpl
import app.player.session.PositionHolder
import app.pointer.InternalPointerEvent
import app.providers.IndirectProvider
import app.remote.DataSourceImpl
import app.resolve.Failure
import app.result.Outcome
import app.resolve.Success
import app.scope.AppCoroutineScope
import app.signin.SignInOptions
import app.skipping.RemoteTrackSkippingDataSourceImpl
import app.sources.DataSourceImplProvider
import app.storage.Storage
import app.store.DataStore
import app.store.StoreBackend
import app.unit.Velocities
import app.update.Updater
import app.update.UpdaterProvider
import app.usecase.GetChannelListeningHistoryUseCase
import app.velocity.VelocityTrackerHolder
import app.work.WorkScheduler
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.internal.cast.zzah
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.r_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.EOFException

/** Holds one value and plays one of several roles, chosen by [kind]. */
class ProviderHolder : Provider<Any>, ViewCommand, DataStore, OnSuccessListener<Bundle>, OnCompleteListener<Any?> {
    /**
     * Selects the role. Calling a method meant for another kind fails at its cast of value instead
     * of returning a wrong result.
     */
    val kind: Int
    val value: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 15, 19 and 25 create the object their methods need; any other kind gets an empty
        // MultiMap, which produce uses to remember pointers between events.
        this.value = when (kind) {
            15 -> VelocityTrackerHolder()
            19 -> MultiTargetListener(6)
            // Ten bytes hold exactly one ID3 tag header; peekMetadata grows the buffer to 20 once
            // the search has to slide past the first position.
            25 -> BufferHolder(10)
            else -> MultiMap(null)
        }
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(value: Any?, provider: Provider<*>, kind: Int) {
        this.kind = kind
        this.value = provider
    }

    constructor(bundle: Bundle?) {
        this.kind = 27
        // Stores the mapping read from the bundle under this key; onSuccess builds holders of this
        // kind.
        this.value = zzah.zza(bundle, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES")
    }

    constructor(info: MediaInfo?) {
        this.kind = 23
        val item = MediaQueueItem(info, 0, true, Double.NaN, Double.POSITIVE_INFINITY, 0.0, null, null)
        if (info == null) {
            throw IllegalArgumentException("media cannot be null.")
        }
        this.value = item
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        this.kind = 23
        this.value = MediaQueueItem(json)
    }

    constructor(adsConsentProvider: AdsConsentProvider) {
        this.kind = 26
        this.value = adsConsentProvider
    }

    constructor(iapManager: IapManager) {
        this.kind = 13
        this.value = iapManager
    }

    constructor(performanceEventsStore: PerformanceEventsStore) {
        this.kind = 22
        this.value = performanceEventsStore
    }

    constructor(getChannelListeningHistoryUseCase: GetChannelListeningHistoryUseCase) {
        this.kind = 12
        this.value = getChannelListeningHistoryUseCase
    }

    constructor(delegate: StoreBackend) {
        this.kind = 24
        this.value = delegate
    }

    /**
     * Kind 24: passes the transform through to the wrapped StoreBackend and returns its result.
     */
    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? =
        (value as StoreBackend).updateData { transform(it) }

    /**
     * Wraps each received bundle in a new kind-27 holder and replaces the BundleHolder's previous
     * mapping with it.
     */
    override fun onSuccess(result: Bundle?) {
        (value as BundleHolder).statusCodeMapping = ProviderHolder(result)
    }

    override fun onComplete(task: Task<Any?>) {
        TaskResults.handle((value as JoinHolder).session, "joinApplication", task)
    }

    /**
     * Only a checked position is added to the listener; an unchecked one leaves it as it was.
     */
    fun onItemToggled(position: Int, checked: Boolean) {
        val listener = value as MultiTargetListener
        if (checked) {
            listener.put(position)
        }
    }

    /**
     * Save and prune run one after the other on the store's own dispatcher, so pruning always sees
     * the event just saved.
     */
    suspend fun recordEvent(event: PerformanceEvent) {
        val store = value as PerformanceEventsStore
        val dispatcher = store.dispatcher
        withContext(dispatcher) { store.save(event) }
        withContext(dispatcher) { store.prune() }
    }

    /**
     * Checks run in order and the first failing one throws IllegalArgumentException with its
     * message; if all pass, the same item is returned unchanged.
     */
    fun validateMediaQueueItem(): MediaQueueItem {
        val item = value as MediaQueueItem
        if (item.a == null) throw IllegalArgumentException("media cannot be null.")
        if (!item.d.isNaN() && item.d < 0.0) throw IllegalArgumentException("startTime cannot be negative or NaN.")
        if (item.e.isNaN()) throw IllegalArgumentException("playbackDuration cannot be NaN.")
        if (item.f.isNaN() || item.f < 0.0) throw IllegalArgumentException("preloadTime cannot be negative or Nan.")
        return item
    }

    /**
     * Moves one page back from the pager's current item, and only when the target's flag is set;
     * the result is true either way.
     */
    override fun onPageSelected(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = value as r_2
        val position = pager.currentItem - 1
        val target = provider.d as ViewPager2
        if (target.J) {
            target.e(position, true)
        }
        return true
    }

    /**
     * A non-positive axis is only logged; the velocity is still computed with it. Each axis's
     * tracker result is packed back into one Long, in the same x-then-y layout that was unpacked.
     */
    fun maxVelocityToPixels(maximumVelocity: Long): Long {
        val velocityTracker = value as VelocityTrackerHolder
        if (!(Velocities.getX(maximumVelocity) > 0.0f && Velocities.getY(maximumVelocity) > 0.0f)) {
            Logger.error("maximumVelocity should be a positive value. You specified=" + Velocities.asString(maximumVelocity))
        }
        return FloatPacking.pack(
            velocityTracker.xTracker.calculateVelocity(Velocities.getX(maximumVelocity)),
            velocityTracker.yTracker.calculateVelocity(Velocities.getY(maximumVelocity)),
        )
    }

    /**
     * A Success has its list converted before it is rewrapped; a Failure's error becomes both the
     * cause and the payload of the failure result.
     */
    suspend fun loadListeningHistory(channelId: Long): Any {
        val useCase = value as GetChannelListeningHistoryUseCase
        val repository = useCase.repository as ChannelHistoryRepository
        val result = repository.remote.fetchListeningHistory(channelId, repository.defaultParams()) as Outcome
        return when (result) {
            is Success -> Success(ListConversions.fromIterable(result.data as List<*>))
            is Failure -> {
                val error = result.error
                ErrorResults.failureOf(error, "exception", error)
            }
        }
    }

    /**
     * Kinds 5 and 6 and the default case only cast value to check the module type, then return a
     * new object or a constant that does not depend on it. Kind 7 builds the content source on the
     * IO dispatcher with a new app scope.
     */
    override fun get(): Any {
        return when (kind) {
            1 -> (value as DelegateProvider).get() as DataSource
            2 -> (value as ChannelHistorySourceProvider).get() as ListenHistoryDataSource
            3 -> (value as PlaylistHistorySourceProvider).get() as ListenHistoryDataSource
            4 -> (value as DataSourceImplProvider).get() as DataSourceImpl
            5 -> {
                value as ComponentModule
                DefaultComponent()
            }
            6 -> {
                value as PlayerModule
                PositionHolder()
            }
            7 -> {
                val playbackContentKeyValueAdapter =
                    (value as IndirectProvider).get() as PlaybackContentKeyValueAdapter
                val ioDispatcher = Dispatchers.IO
                ProvisionChecks.checkProvided(ioDispatcher)
                val coroutineScope = AppCoroutineScope()
                PlaybackContentSourceImpl(playbackContentKeyValueAdapter, ioDispatcher, coroutineScope)
            }
            8 -> (value as IndirectProvider).get() as RemoteTrackSkippingDataSourceImpl
            9 -> AppFlagsRepository((value as StorageProvider).get() as Storage)
            10 -> (value as UpdaterProvider).get() as Updater
            11 -> GoogleSignInHelper((value as SignInOptionsProvider).get() as SignInOptions)
            16 -> SuspendCaseLambda((value as DelegateProvider).get() as WorkScheduler)
            else -> {
                value as BuildTypeModule
                BuildType.RELEASE
            }
        }
    }

    override fun getData(): DataFlow = (value as StoreBackend).data

    /**
     * Scans from the current peek position for ID3 tags, decoding the first one and stepping over
     * any later ones, and stops at the first byte where a frame header is recognised, at end of
     * input, or after maxSearchBytes misses. Every exit resets the peek position and re-advances
     * it by the ID3 bytes found, so the caller's next peek begins right after the tags.
     */
    fun peekMetadata(input: ExtractorInput, framePredicate: FramePredicate?, maxSearchBytes: Int): Metadata? {
        val scratch = value as BufferHolder
        var metadata: Metadata? = null
        var peekedId3Bytes = 0
        // Each outer pass begins a fresh search right after the tag just read.
        while (true) {
            var searchedBytes = 0
            while (true) {
                // The ten-byte window sits at offset searchedBytes mod 10 in the scratch array.
                // For example, at searchedBytes 3 the window covers indices 3 to 12, and only
                // index 12 is filled from the input.
                val offset = searchedBytes % 10
                val end = offset + 10
                // When the offset wraps back to zero, the nine newest bytes at indices 10 to 18
                // move to 0 to 8, so the window keeps sliding one byte at a time through a 20-byte
                // array.
                if (offset == 0 && searchedBytes != 0) {
                    val data = scratch.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first read fills the whole window; each later read adds a single new byte at
                // its end.
                val length = if (searchedBytes == 0) 10 else 1
                try {
                    input.peekFully(end - length, scratch.data, length)
                } catch (e: EOFException) {
                    // On end of input the search stops and returns whatever metadata was decoded
                    // so far.
                    input.resetPeekPosition()
                    input.advancePeekPosition(peekedId3Bytes)
                    return metadata
                }
                scratch.setPosition(offset)
                scratch.setLimit(end)
                // Guards the three-byte read below, although the window always spans ten bytes.
                if (scratch.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit)
                }
                val header = scratch.readUnsignedInt24()
                // Steps back so a missed marker can be re-read below as the first four bytes of a
                // frame header.
                scratch.position -= 3
                val headerStart = scratch.position
                // "ID3" tag header
                if (header == 4801587) {
                    // The tag size is read from the four bytes at offsets 6 to 9 of the header.
                    scratch.skipBytes(6)
                    val tagLength = scratch.readSynchSafeInt()
                    val totalLength = tagLength + 10
                    if (metadata == null) {
                        // The tag array holds the 10 header bytes already in the window, followed
                        // by the tagLength body bytes peeked straight after them.
                        val tag = ByteArray(totalLength)
                        System.arraycopy(scratch.data, headerStart, tag, 0, 10)
                        input.peekFully(10, tag, tagLength)
                        metadata = Id3Decoder(framePredicate).decode(totalLength, tag)
                    } else {
                        // Later tags are skipped without decoding; only the first one produces
                        // metadata.
                        input.advancePeekPosition(tagLength)
                    }
                    peekedId3Bytes += totalLength
                    break
                }
                // A result of -1 means these four bytes are not a frame header, so the search
                // moves on by one byte; a recognised frame header ends the scan.
                if (FrameHeaders.getFrameSize(scratch.readInt()) == -1) {
                    if (searchedBytes == 0) {
                        scratch.ensureCapacity(20)
                    }
                    // With maxSearchBytes 0, the first miss makes the count 1, which exceeds the
                    // limit, and the scan returns.
                    if (++searchedBytes <= maxSearchBytes) {
                        continue
                    }
                }
                input.resetPeekPosition()
                input.advancePeekPosition(peekedId3Bytes)
                return metadata
            }
        }
    }

    /**
     * Pairs each current pointer with its stored data from the previous event to build a change
     * keyed by pointer id, then updates the stored data for the next call.
     */
    fun produce(event: PointerInputEvent, positionCalculator: PositionCalculator): InternalPointerEvent {
        val previousPointerInputData = value as MultiMap
        val pointers = event.pointers
        val changes = MultiMap(pointers.size)
        for (i in 0 until pointers.size) {
            val pointer = pointers[i]
            val id = pointer.id
            val previousData = previousPointerInputData.get(id) as PointerInputData?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer seen for the first time reports its current uptime and position as the
            // previous ones, and reports that it was not down before.
            if (previousData == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousUptime = previousData.uptime
                previousDown = previousData.down
                // Stored positions are screen positions, so they are converted to local
                // coordinates for this event.
                previousPosition = positionCalculator.screenToLocal(previousData.position)
            }
            val changeId = pointer.id
            changes.set(
                PointerInputChange(
                    changeId,
                    pointer.uptime,
                    pointer.position,
                    pointer.down,
                    pointer.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    pointer.type,
                    pointer.historical,
                    pointer.scrollDelta,
                    pointer.originalEventPosition,
                ),
                changeId,
            )
            val down = pointer.down
            // Only pointers that are still down are remembered; releasing one removes its entry,
            // so its next press starts as a new pointer.
            if (down) {
                previousPointerInputData.set(PointerInputData(pointer.uptime, down, pointer.positionOnScreen), id)
            } else {
                previousPointerInputData.remove(id)
            }
        }
        return InternalPointerEvent(changes, event)
    }
}
