package app.injection

import android.content.Context
import android.webkit.WebSettings
import api.ApiService
import app.billing.ShareDialogConfig
import app.player.AndroidBuildInfo
import app.player.ProcessLifecycleObserver
import app.cache.CacheBuilder
import app.cache.GlideFileFetcher
import com.obrezo.framework.billing.DeveloperPayloadAdapter
import com.obrezo.framework.billing.PaymentDtoJsonAdapter
import com.obrezo.framework.billing.PurchaseJsonAdapter
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import com.obrezo.framework.storage.widgets.WidgetDataImagesDto
import config.BuildType
import coroutines.CoroutineDispatchers
import dependency.DependencyProvider
import dependency.Provider
import fragments.FragmentDelegate
import instances.InstanceFactory
import app.network.InstallTrackingInterceptor
import app.network.NetworkingBlockerInterceptor
import jobs.WorkManagerScheduler
import json.JsonCodec
import json.ObjectMapperBuilder
import json.PolymorphicLabelFactory
import keyvalue.KeyValuePersistence
import keyvalue.KeyValueStore
import app.membership.StorageHolder
import naming.PackageName
import app.network.quality.DisplayNowPlayingInfoNotifier
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import payments.PaymentJsonConverters
import app.db.PlaylistRepository
import app.keyvalue.AppPreferences
import app.push.ContextHolder
import app.push.PushPermissionConfigurator
import app.preferences.RemoteDataPreferencesDataSource
import runtime.WorkRuntime
import scheduling.IoScheduler
import app.coroutines.AppSettingsRepository
import ic.ShareLauncher
import app.datasource.ShowsRemoteSource
import app.playlist.store.StoreDispatcherHolder
import app.sync.PremiumPassRepository
import app.user.UserContextManager
import app.util3.MiscUtils
import webservice.WebServiceClient
import widgets.WidgetDataImagesStore
import work.WorkScheduler
import java.util.Collections

/**
 * One Provider per binding: switchIndex picks what get() builds, and provider supplies the one
 * upstream value that branch reads. Most branches build a new object on each call; 8, 9, 18, 20
 * and 21 return the fetched object itself.
 */
public class ServiceFactory
(
    public val provider: DependencyProvider,
    public val switchIndex: Int
) : Provider
{
    // the first argument is not used
    constructor(component: Any?, provider: DependencyProvider, switchIndex: Int) : this(provider, switchIndex)

    override fun get(): Any?
    {
        val factory = provider
        // Only indexes 0 to 28 have their own branch. Any other value, negatives included, falls
        // to the WebServiceClient branch, so a wrong index fails only through that branch's cast.
        when (switchIndex)
        {
            0 ->
            {
                val api = factory.get() as ApiService
                // reads the dispatcher holder before the IO scheduler is used
                CoroutineDispatchers.defaultDispatcher
                val ioDispatcher = IoScheduler.INSTANCE
                // The IO scheduler goes through the same check that guards the returned objects in
                // branches 8, 9, 18, 20 and 21.
                MiscUtils.checkProvidesNotNull(ioDispatcher)
                return InstanceFactory(api, ioDispatcher)
            }
            1 ->
            {
                val playlistRepository = factory.get() as PlaylistRepository
                CoroutineDispatchers.defaultDispatcher
                val ioDispatcher = IoScheduler.INSTANCE
                MiscUtils.checkProvidesNotNull(ioDispatcher)
                return StoreDispatcherHolder(playlistRepository, ioDispatcher)
            }
            2 -> return PlaylistRepository(factory.get() as PlaylistsDatabase)
            3 ->
            {
                val buildType = factory.get() as BuildType
                // This maps on the ordinal, not on the constant. Ordinal 0 gives
                // ShareDialogConfig(1) and ordinal 1 gives ShareDialogConfig(0). Reordering
                // BuildType swaps them, and a third constant throws NoWhenBranchMatchedException.
                return when (buildType.ordinal)
                {
                    0 -> ShareDialogConfig(1)
                    1 -> ShareDialogConfig(0)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 ->
            {
                val localStorage = factory.get() as AppPreferences
                CoroutineDispatchers.defaultDispatcher
                val ioDispatcher = IoScheduler.INSTANCE
                MiscUtils.checkProvidesNotNull(ioDispatcher)
                return StorageHolder(localStorage, ioDispatcher)
            }
            5 ->
            {
                val webServiceClient = factory.get() as ApiService
                CoroutineDispatchers.defaultDispatcher
                val ioDispatcher = IoScheduler.INSTANCE
                MiscUtils.checkProvidesNotNull(ioDispatcher)
                return PremiumPassRepository(webServiceClient, ioDispatcher)
            }
            6 -> return AppSettingsRepository(factory.get() as AppPreferences)
            7 -> return DisplayNowPlayingInfoNotifier(factory.get() as AppSettingsRepository)
            8 ->
            {
                // Branches 8 and 9 are identical: each passes the fetched repository through
                // unchanged.
                val repository = factory.get() as AppSettingsRepository
                MiscUtils.checkProvidesNotNull(repository)
                return repository
            }
            9 ->
            {
                val repository = factory.get() as AppSettingsRepository
                MiscUtils.checkProvidesNotNull(repository)
                return repository
            }
            10 -> return ContextHolder(factory.get() as Context)
            11 -> return PushPermissionConfigurator(factory.get() as Context)
            12 -> return ShareLauncher(factory.get() as Context)
            13 ->
            {
                val api = factory.get() as ApiService
                CoroutineDispatchers.defaultDispatcher
                // Unlike branches 0, 1, 4, 5 and 28, this one hands the scheduler on without the
                // null check.
                return ShowsRemoteSource(api, IoScheduler.INSTANCE)
            }
            14 ->
            {
                // the work manager is requested but not passed on
                factory.get() as WorkScheduler
                return WorkManagerScheduler()
            }
            15 -> return FragmentDelegate(factory.get() as androidx.fragment.app.b_2)
            16 ->
            {
                val context = factory.get() as Context
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPreferences = context.getSharedPreferences("widgets", 0)
                val builder = ObjectMapperBuilder(0)
                // Labels and subtypes are built in step from an empty list, so index 0 pairs
                // "cacheableImages" with CacheableDto and index 1 pairs "nonCacheableImages" with
                // NonCacheableDto. Each label is checked against those already added, and a
                // repeated label throws IllegalArgumentException when this branch runs.
                val noLabels: List<Any?> = Collections.EMPTY_LIST
                if (noLabels.contains("cacheableImages"))
                {
                    throw IllegalArgumentException("Labels must be unique.")
                }
                val labels = ArrayList<Any?>(noLabels)
                labels.add("cacheableImages")
                val subtypes = ArrayList<Any?>(noLabels)
                subtypes.add(WidgetDataImagesDto.CacheableDto::class.java)
                if (labels.contains("nonCacheableImages"))
                {
                    throw IllegalArgumentException("Labels must be unique.")
                }
                val allLabels = ArrayList<Any?>(labels)
                allLabels.add("nonCacheableImages")
                val allSubtypes = ArrayList<Any?>(subtypes)
                allSubtypes.add(WidgetDataImagesDto.NonCacheableDto::class.java)
                builder.addFactory(PolymorphicLabelFactory(allLabels, allSubtypes, 1))
                val codec = JsonCodec(builder)
                return WidgetDataImagesStore(sharedPreferences, codec)
            }
            17 -> return GlideFileFetcher(factory.get() as Context)
            18 ->
            {
                val cacheBuilder = factory.get() as CacheBuilder
                MiscUtils.checkProvidesNotNull(cacheBuilder)
                return cacheBuilder
            }
            // The user agent is read from the WebView default for this Context every time this
            // branch runs.
            19 -> return AndroidBuildInfo(WebSettings.getDefaultUserAgent(factory.get() as Context))
            20 ->
            {
                val observer = factory.get() as ProcessLifecycleObserver
                MiscUtils.checkProvidesNotNull(observer)
                return observer
            }
            21 ->
            {
                val interceptor = factory.get() as NetworkingBlockerInterceptor
                MiscUtils.checkProvidesNotNull(interceptor)
                return interceptor
            }
            22 -> return PackageName((factory.get() as Context).getPackageName())
            23 -> return WorkRuntime.getInstance(factory.get() as Context)
            // Only the apiUserAgent string is kept; later changes to the build info do not reach
            // the interceptor.
            24 -> return InstallTrackingInterceptor((factory.get() as AndroidBuildInfo).apiUserAgent)
            25 ->
            {
                val packageName = factory.get() as PackageName
                // paymentCodec comes from a bare builder, separate from the one below, so
                // PaymentDtoJsonAdapter never sees the payment converters or the other adapters.
                val paymentCodec = JsonCodec(ObjectMapperBuilder(0))
                val builder = ObjectMapperBuilder(0)
                builder.addFactory(PaymentJsonConverters.factory)
                builder.add(DeveloperPayloadAdapter())
                builder.add(PurchaseJsonAdapter(packageName))
                builder.add(PaymentDtoJsonAdapter(paymentCodec))
                return JsonCodec(builder)
            }
            26 ->
            {
                val interceptor = factory.get() as HttpLoggingInterceptor
                val builder = OkHttpClient.Builder()
                builder.followRedirects(false)
                // The built client carries only the logging interceptor fetched from the provider.
                builder.addInterceptor(interceptor)
                return builder.build()
            }
            27 -> return KeyValueStore(factory.get() as KeyValuePersistence)
            28 ->
            {
                val api = factory.get() as ApiService
                CoroutineDispatchers.defaultDispatcher
                val ioDispatcher = IoScheduler.INSTANCE
                MiscUtils.checkProvidesNotNull(ioDispatcher)
                return RemoteDataPreferencesDataSource(api, ioDispatcher)
            }
            else -> return WebServiceClient(factory.get() as UserContextManager)
        }
    }
}
