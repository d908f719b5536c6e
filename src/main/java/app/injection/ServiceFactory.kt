/*
 * Builds app-wide services and clients for dependency injection. Each instance is tied to one
 * switchIndex, and get() casts the single value from provider to the type its branch expects, then
 * wraps or configures it. Several branches pair the fetched dependency with Dispatchers.IO. Others
 * build Moshi codecs or an OkHttp client, or read platform values from a Context. Each get() call
 * reads provider exactly once and, in most branches, returns a new object, so whether callers
 * share an instance depends on how the caller caches this factory.
 */
package app.injection

import android.content.Context
import android.webkit.WebSettings
import api.ApiService
import app.billing.BannerConfig as ShareDialogConfig
import app.player.AndroidBuildInfo
import app.player.ProcessLifecycleObserver
import app.cache.CacheBuilder
import app.cache.GlideFileFetcher
import com.obrezo.framework.billing.DeveloperPayloadAdapter
import com.obrezo.framework.billing.PaymentDtoJsonAdapter
import com.obrezo.framework.billing.PurchaseJsonAdapter
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.obrezo.framework.storage.widgets.WidgetDataImagesDto
import config.BuildType
import kotlinx.coroutines.Dispatchers
import dagger.internal.Provider
import dagger.internal.Factory
import fragments.FragmentDelegate
import instances.InstanceFactory
import app.network.InstallTrackingInterceptor
import app.network.NetworkingBlockerInterceptor
import app.work.WorkManagerScheduler
import app.storage.KeyValueStore as KeyValuePersistence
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
import androidx.work.WorkManager as WorkRuntime
import app.coroutines.AppSettingsRepository
import ic.ShareLauncher
import app.datasource.ShowsRemoteSource
import app.playlist.store.StoreDispatcherHolder
import app.sync.PremiumPassRepository
import app.user.UserContextManager
import dagger.internal.Preconditions
import app.network.WebServiceClient
import widgets.WidgetDataImagesStore
import androidx.work.WorkManager as WorkScheduler
import java.util.Collections

/**
 * One Factory per binding: switchIndex picks what get() builds, and provider supplies the one
 * upstream value that branch reads. Most branches build a new object on each call; 8, 9, 18, 20
 * and 21 return the fetched object itself.
 */
public class ServiceFactory
(
    public val provider: Provider<*>,
    public val switchIndex: Int
) : Factory<Any>
{
    // the first argument is not used
    constructor(component: Any?, provider: Provider<*>, switchIndex: Int) : this(provider, switchIndex)

    // Fetches one value from provider, casts it to the type the chosen branch needs and returns
    // what that branch builds; if provider supplies a different type, the cast fails with
    // ClassCastException before anything is constructed.
    override fun get(): Any
    {
        val factory = provider
        // Indices 0 to 28 are matched explicitly; any other index, including negatives, falls to
        // the final branch and builds a WebServiceClient from a UserContextManager.
        when (switchIndex)
        {
            0 ->
            {
                val api = factory.get() as ApiService
                // reads the dispatcher holder before the IO scheduler is used
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                // Dagger's checkNotNullFromProvides throws NullPointerException on a null value,
                // so a missing dispatcher stops here before InstanceFactory is constructed.
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                return InstanceFactory(api, ioDispatcher)
            }
            1 ->
            {
                val playlistRepository = factory.get() as PlaylistRepository
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                return StoreDispatcherHolder(playlistRepository, ioDispatcher)
            }
            // Branch 1 expects a PlaylistRepository from its provider, the type this branch builds
            // from a PlaylistsDatabase.
            2 -> return PlaylistRepository(factory.get() as PlaylistsDatabase)
            3 ->
            {
                val buildType = factory.get() as BuildType
                // Selection goes by enum position, not constant name: ordinal 0 yields
                // ShareDialogConfig(1) and ordinal 1 yields ShareDialogConfig(0). Reordering
                // BuildType's constants swaps the two configs, and a third constant reaches the
                // throwing branch.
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
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                return StorageHolder(localStorage, ioDispatcher)
            }
            5 ->
            {
                val webServiceClient = factory.get() as ApiService
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                return PremiumPassRepository(webServiceClient, ioDispatcher)
            }
            // AppSettingsRepository is built here from AppPreferences; branches 7, 8 and 9 instead
            // take a ready AppSettingsRepository from their provider.
            6 -> return AppSettingsRepository(factory.get() as AppPreferences)
            7 -> return DisplayNowPlayingInfoNotifier(factory.get() as AppSettingsRepository)
            8 ->
            {
                val repository = factory.get() as AppSettingsRepository
                // Branches 8 and 9 are identical: each null-checks and returns whatever instance
                // its provider gives, unchanged.
                Preconditions.checkNotNullFromProvides(repository)
                return repository
            }
            9 ->
            {
                val repository = factory.get() as AppSettingsRepository
                Preconditions.checkNotNullFromProvides(repository)
                return repository
            }
            10 -> return ContextHolder(factory.get() as Context)
            11 -> return PushPermissionConfigurator(factory.get() as Context)
            12 -> return ShareLauncher(factory.get() as Context)
            13 ->
            {
                val api = factory.get() as ApiService
                Dispatchers.Default
                // Unlike branches 0, 1, 4, 5 and 28, this branch passes the IO dispatcher without
                // a null check.
                return ShowsRemoteSource(api, Dispatchers.IO)
            }
            14 ->
            {
                // the work manager is requested but not passed on
                factory.get() as WorkScheduler
                return WorkManagerScheduler()
            }
            15 -> return FragmentDelegate(factory.get() as androidx.fragment.app.Fragment)
            16 ->
            {
                val context = factory.get() as Context
                // MODE_PRIVATE limits the "widgets" preferences file to this app; repeated calls
                // with the same name share one preferences instance within the process.
                val sharedPreferences = context.getSharedPreferences("widgets", Context.MODE_PRIVATE)
                val builder = Moshi.Builder()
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
                // The labels and subtypes above, under the label key "type".
                builder.add(PolymorphicJsonAdapterFactory.of(WidgetDataImagesDto::class.java, "type")
                    .withSubtype(WidgetDataImagesDto.CacheableDto::class.java, "cacheableImages")
                    .withSubtype(WidgetDataImagesDto.NonCacheableDto::class.java, "nonCacheableImages"))
                // The built Moshi instance goes to the store together with the preferences; when
                // decoding WidgetDataImagesDto, a JSON value whose type label is unknown fails,
                // because no default subtype is registered.
                val codec = builder.build()
                return WidgetDataImagesStore(sharedPreferences, codec)
            }
            17 -> return GlideFileFetcher(factory.get() as Context)
            18 ->
            {
                val cacheBuilder = factory.get() as CacheBuilder
                Preconditions.checkNotNullFromProvides(cacheBuilder)
                return cacheBuilder
            }
            // The user agent is read from the platform's default WebView settings for this Context
            // each time get() runs.
            19 -> return AndroidBuildInfo(WebSettings.getDefaultUserAgent(factory.get() as Context))
            20 ->
            {
                val observer = factory.get() as ProcessLifecycleObserver
                Preconditions.checkNotNullFromProvides(observer)
                return observer
            }
            21 ->
            {
                val interceptor = factory.get() as NetworkingBlockerInterceptor
                Preconditions.checkNotNullFromProvides(interceptor)
                return interceptor
            }
            // Wraps the Context's package name; branch 25 expects a PackageName from its provider
            // and uses it to configure PurchaseJsonAdapter.
            22 -> return PackageName((factory.get() as Context).getPackageName())
            // Returns the process-wide WorkManager instance rather than a new object.
            23 -> return WorkRuntime.getInstance(factory.get() as Context)
            // Takes apiUserAgent from an AndroidBuildInfo, the type branch 19 produces, so the
            // interceptor receives the user agent only through that object.
            24 -> return InstallTrackingInterceptor((factory.get() as AndroidBuildInfo).apiUserAgent)
            25 ->
            {
                val packageName = factory.get() as PackageName
                // This plain Moshi without custom adapters is handed to PaymentDtoJsonAdapter; it
                // is separate from the instance being built below.
                val paymentCodec = Moshi.Builder().build()
                val builder = Moshi.Builder()
                // Moshi consults adapters in the order they were added, so these four take
                // precedence over its built-in adapters, and earlier ones over later ones.
                builder.add(PaymentJsonConverters.factory)
                builder.add(DeveloperPayloadAdapter())
                builder.add(PurchaseJsonAdapter(packageName))
                builder.add(PaymentDtoJsonAdapter(paymentCodec))
                return builder.build()
            }
            26 ->
            {
                val interceptor = factory.get() as HttpLoggingInterceptor
                val builder = OkHttpClient.Builder()
                // Redirect responses are returned to the caller as they are instead of being
                // followed.
                builder.followRedirects(false)
                // As an application interceptor, the logging interceptor sees each call once, not
                // each redirect or retry.
                builder.addInterceptor(interceptor)
                return builder.build()
            }
            27 -> return KeyValueStore(factory.get() as KeyValuePersistence)
            28 ->
            {
                val api = factory.get() as ApiService
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                // Same pattern as branches 0 and 5: the ApiService is paired with the null-checked
                // IO dispatcher.
                return RemoteDataPreferencesDataSource(api, ioDispatcher)
            }
            else -> return WebServiceClient(factory.get() as UserContextManager)
        }
    }
}
