/*
 * Joins many unrelated roles in one class: dependency provider, profile-install result logger,
 * item layout measurer, cast task listeners, cast remote call, pager action and a growable long
 * list or object pool holder. Each constructor fixes kind and usually target, and each callback
 * casts target to the type its role needs. Calling a callback on an instance built for another
 * role therefore fails with ClassCastException. Only get and onSuccess branch on kind; the other
 * callbacks ignore it. A companion helper pulls the content out of banner states.
 */
package app.injection

import accessibility.LayoutHelper
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import appsettings.SettingsRepositoryImpl
import artists.ArtistRepository
import banner.BannerContent
import banner.BannerManager
import banner.BannerState
import banner.ClosedBannerState
import banner.LoadedBannerState
import banner.ProductDataExtractor
import banner.ShownBannerState
import callbacks.SuccessCallback
import castclient.CastClient
import castclient.CastServiceProxy
import castlistener.CallbackRegistration
import castsession.CastContextHolder
import castsession.CastLauncher
import castsession.CastTaskLogger
import codec.JsonCodecProvider
import collection.GrowableLongArray
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.cast.zzc
import com.google.android.gms.internal.cast.zzh
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.r_2
import common.FailureResult
import common.SuccessResult
import coroutine.CoroutineScopeHolder
import dependency.Provider
import dispatch.DispatcherRegistry
import errors.IndexErrors
import eventreporting.PerformanceEventsRepository
import eventstorage.PerformanceEventsStore
import following.FollowedArtistsRepository
import handlers.HandlerFactory
import java.util.ArrayDeque
import java.util.Arrays
import app.repository.LogFileRepositoryImpl
import logs.LogFileRepositoryProvider
import monitoring.MonitoringCoordinator
import app.offline4.DownloadableTrackByteArrayAdapter
import options.ClientOptions
import playbackstate.PlaybackInfoWatcher
import playback.PlaybackInfoProducer
import pool.PooledKey
import preferences.PreferenceSource
import premium.PremiumServiceKeyProvider
import profiling.ResultListener
import providers.CachedProvider
import recent.RecentlyPlayedTracksRepository
import recycler.ItemLayoutManager
import recycler.ItemLayoutParams
import recycler.PagerCallbacks
import scheduler.IoDispatcher
import serialization.JsonCodec
import settings.NetworkSettingsGroupRepository
import tracks.TracksConverter
import app.user.UserContextManager
import util.Utils

/**
 * Merged implementation whose [kind] selects which behaviour each callback performs on [target].
 */
class ProviderDispatcher : Provider<Any>, ResultListener, LayoutHelper, OnSuccessListener<Any?>,
    RemoteCall<CastClient, Void>, OnCompleteListener<Any?>, PagerCallbacks {

    /**
     * Fixed at construction. It selects the branch in get, where 0 to 6 and 11 to 13 are explicit
     * and everything else falls to the last branch, and in onSuccess, where 18 is distinct from
     * every other value.
     */
    @JvmField
    val kind: Int

    /**
     * The object each callback acts on. It stays null when the kind-and-flag constructor is used,
     * so only the get kinds that never read target (0, 3, 4, 5, 6 and 11) work with that
     * constructor.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // The owner is not retained.
    constructor(owner: Any?, delegate: Provider<*>, kind: Int) {
        // The delegate becomes target, and get kinds 1, 2 and the last branch cast it to
        // CachedProvider before calling get on it.
        this.kind = kind
        this.target = delegate
    }

    constructor(function: SuccessCallback) {
        // Kind 18 makes onSuccess pass its result to this callback.
        kind = 18
        target = function
    }

    constructor(productDataExtractor: ProductDataExtractor) {
        kind = 7
        target = productDataExtractor
    }

    constructor(networkSettingsGroupRepository: NetworkSettingsGroupRepository) {
        // The stored repository is what loadPrePremiumOnlyNotificationEnabled reads from.
        kind = 19
        target = networkSettingsGroupRepository
    }

    constructor(bannerManager: BannerManager) {
        kind = 20
        target = bannerManager
    }

    constructor(premiumServiceKeyProvider: PremiumServiceKeyProvider) {
        kind = 8
        target = premiumServiceKeyProvider
    }

    constructor(userContextManager: UserContextManager) {
        kind = 14
        target = userContextManager
    }

    constructor(produceNewData: Function1<*, *>) {
        kind = 10
        target = produceNewData as kotlin.jvm.internal.k_2
    }

    // Builds a list holding a copy of the given values, or an empty one with room for 16.
    constructor(values: LongArray?) {
        // The given values are copied first, so later changes to the caller's array do not reach
        // the list.
        kind = 27
        val list: GrowableLongArray
        if (values != null) {
            val elements = Arrays.copyOf(values, values.size)
            list = GrowableLongArray(elements.size)
            // The insertion index is the list's current count, so the values are appended at its
            // end.
            val index = list.count
            // Both checks require 0 ≤ index ≤ count. Because index equals count, they pass unless
            // count is negative.
            if (index < 0) {
                IndexErrors.throwOutOfBounds("")
                throw NullPointerException()
            }
            val size = list.count
            if (index > size) {
                IndexErrors.throwOutOfBounds("")
                throw NullPointerException()
            }
            if (elements.size != 0) {
                val required = size + elements.size
                val current = list.values
                if (current.size < required) {
                    // Capacity grows to the larger of the needed size and one and a half times the
                    // current size. For example, with current 10 and required 12 the new capacity
                    // is max(12, 15) = 15.
                    list.values = Arrays.copyOf(current, Math.max(required, current.size * 3 / 2))
                }
                val storage = list.values
                val end = list.count
                if (index != end) {
                    // This shifts existing elements right to open a gap. It is skipped whenever
                    // index equals end, which is always the case here.
                    storage.copyInto(storage, elements.size + index, index, end)
                }
                elements.copyInto(storage, index, 0, elements.size)
                // The count increases by the number of inserted values. For example, count 0 plus
                // 3 values gives count 3.
                list.count += elements.size
            }
        } else {
            list = GrowableLongArray(16)
        }
        target = list
    }

    /**
     * Kind 29 stores a handler bound to the main looper. Every other kind stores an empty
     * ArrayDeque, which release later uses as a pool of PooledKey entries.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> target = HandlerFactory.create(Looper.getMainLooper())
            else -> {
                Utils.charTable
                target = ArrayDeque<Any>(0)
            }
        }
    }

    // Registers the callback (transaction 18), then sends transaction 17.
    override fun accept(client: CastClient, source: TaskCompletionSource<Void>) {
        client.context
        // Both parcels carry metadata built from the same options instance.
        val options = ComplianceOptions(true, -1, -1, 0)
        val service = client.service as CastServiceProxy
        val metadata = ApiMetadata(options)
        val callback = (target as CallbackRegistration).callback
        val parcel = service.zza()
        zzc.zze(parcel, callback)
        zzc.zzc(parcel, metadata)
        service.zzd(18, parcel)
        val secondService = client.service as CastServiceProxy
        val secondMetadata = ApiMetadata(options)
        val secondParcel = secondService.zza()
        zzc.zzc(secondParcel, secondMetadata)
        secondService.zzd(17, secondParcel)
        // The task is completed with null right after both transactions are sent, without waiting
        // for any reply.
        source.setResult(null)
    }

    // Reads the pre premium-only notification flag and fails when it is missing.
    suspend fun loadPrePremiumOnlyNotificationEnabled(): Any {
        // The repository must actually be a SettingsRepositoryImpl, or the cast throws. A stored
        // true gives SuccessResult(true), and an absent value gives the FailureResult below.
        val enabled = (target as NetworkSettingsGroupRepository as SettingsRepositoryImpl)
            .getBoolean("pre_po_notification_enabled") as Boolean?
        if (enabled != null) {
            return SuccessResult(enabled)
        }
        return FailureResult(IllegalStateException("Missing pre premium only notification enabled setting."))
    }

    /**
     * The entry's key and data are cleared before it goes back into the deque, so pooled entries
     * hold no references. Locking on this serialises concurrent releases on the same instance.
     */
    fun release(entry: PooledKey) {
        synchronized(this) {
            entry.key = null
            entry.data = null
            (target as ArrayDeque<PooledKey>).offer(entry)
        }
    }

    /**
     * nextItem comes from the viewed pager's current item, not from targetPager's. For example,
     * current item 2 gives 3. The call to targetPager.e happens only when targetPager.J is true,
     * and the method returns true either way.
     */
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val holder = target as r_2
        val nextItem = pager.currentItem + 1
        val targetPager = holder.d as ViewPager2
        if (targetPager.J) {
            targetPager.e(nextItem, true)
        }
        return true
    }

    /**
     * The start is the view's top minus its decoration inset and top margin. For example, top 120,
     * inset 8 and margin 4 give 108.
     */
    override fun childStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.top - (view.layoutParams as ItemLayoutParams).decorInsets.top - layoutParams.topMargin
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kinds 0, 3 to 6, 11 and 13 construct a new object on each call. Kinds 1 and 2 first read
     * their dependency from the CachedProvider target. Kind 12 and the last branch return whatever
     * the target provider gives, cast to the expected type.
     */
    override fun get(): Any = when (kind) {
        0 -> {
            val options = ClientOptions()
            options.enabled = true
            options
        }
        1 -> {
            val database = (this.target as CachedProvider).get() as PerformanceEventsDatabase
            DispatcherRegistry.defaultDispatcher
            val ioDispatcher = IoDispatcher.shared
            // The shared IoDispatcher, not the default one, is what the store receives.
            val store = PerformanceEventsStore(database, ioDispatcher)
            PerformanceEventsRepository(store)
        }
        2 -> {
            val infoProducer = (this.target as CachedProvider).get() as PlaybackInfoProducer
            val coroutineScope = CoroutineScopeHolder()
            PlaybackInfoWatcher(infoProducer, coroutineScope)
        }
        3 -> MonitoringCoordinator()
        4 -> RecentlyPlayedTracksRepository()
        5 -> ArtistRepository()
        6 -> TracksConverter()
        11 -> FollowedArtistsRepository()
        12 -> (this.target as LogFileRepositoryProvider).get() as LogFileRepositoryImpl
        13 -> {
            val codec = (this.target as JsonCodecProvider).get() as JsonCodec
            DownloadableTrackByteArrayAdapter(codec)
        }
        else -> (this.target as CachedProvider).get() as PreferenceSource
    }

    /**
     * Codes 0, 9 and anything above 11 map to an empty message.
     */
    override fun onResult(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged as errors, and for those codes data must be null or a
        // Throwable. The receiver gets the raw code whatever the message was.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun parentStart(): Int {
        return (target as ItemLayoutManager).startPadding()
    }

    /**
     * The end is the manager's extent minus its end padding. For example, 1080 − 32 gives 1048.
     */
    override fun parentEnd(): Int {
        val manager = target as ItemLayoutManager
        return manager.extent - manager.endPadding()
    }

    override fun childAt(index: Int): View? {
        return (target as ItemLayoutManager).childAt(index)
    }

    override fun onComplete(task: Task<Any?>) {
        // The task is logged under the name launchApplication against the launcher's owner,
        // whether it succeeded or failed.
        CastTaskLogger.logResult((target as CastLauncher).owner, "launchApplication", task)
    }

    /**
     * Kind 18 forwards the result unchanged. Any other kind treats target as a CastContextHolder
     * and result as a nullable Bundle, and uses them only when zzh.zza is true.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            18 -> (target as SuccessCallback).invoke(result)
            else -> {
                val castContext = target as CastContextHolder
                val bundle = result as Bundle?
                if (zzh.zza) {
                    zzh.zza(
                        castContext.context,
                        castContext.options,
                        castContext.sessionManager,
                        castContext.router,
                        castContext.sessionProviders,
                    ).zzc(bundle)
                }
            }
        }
    }

    /**
     * The end is the view's bottom plus its decoration inset and bottom margin. For example, 600 +
     * 8 + 4 gives 612.
     */
    override fun childEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.bottom + (view.layoutParams as ItemLayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    companion object {
        /**
         * Returns the content carried by a loaded, shown or closed banner state, and null for a
         * null state or any other state type.
         */
        @JvmStatic
        fun contentOf(state: BannerState?): BannerContent? {
            if (state is LoadedBannerState) {
                return state.content
            }
            if (state is ShownBannerState) {
                return state.content
            }
            if (state is ClosedBannerState) {
                return state.content
            }
            return null
        }
    }
}
