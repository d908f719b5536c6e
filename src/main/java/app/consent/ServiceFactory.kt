/*
 * Builds one of seven objects, chosen by index, anew on each get call from the two providers'
 * values. Indices 0 to 5 each select a fixed type and any other index builds ImageRepositoryImpl.
 * What arg0 and arg1 must supply depends on that choice, and a mismatched provider throws
 * ClassCastException at the cast.
 */
package app.consent

import account.AccountRepository
import accountdata.AccountLocalDataSource
import accountdata.AccountRemoteDataSource
import ads.AdsConsentProvider
import config.BuildType
import com.squareup.moshi.Moshi
import scopes.CoroutineScopes
import app.offline.content.ContentRepository
import app.resolve.ObservableValue
import dagger.internal.Factory
import dagger.internal.Provider
import app.cache.GlideFileFetcher
import imageurl.ImageUrlResolvingDataSource
import app.imagecache.ImageRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.offline.cleanup.OfflineContentCleaner
import plans.PlansViewModel
import playback.ExternalMediaPreferencesManager
import playback.PlaybackInfoProducer
import playback.TransportController
import repository.DataPreferencesRepository
import app.coroutines.AppSettingsRepository
import support.Defaults
import playback.TrackSkippingManager
import transport.PlaybackTransport

class ServiceFactory(
  private val index: Int,
  private val arg0: Provider<*>,
  private val arg1: Provider<*>
): Factory<Any> {
  /**
   * The module argument is ignored; only the providers and index are kept.
   */
  constructor(module: Any?, arg0: Provider<*>, arg1: Provider<*>, index: Int) : this(index, arg0, arg1)
  /**
   * Defaults to index 0, which builds DataPreferencesManager.
   */
  constructor(arg0: Provider<*>, arg1: Provider<*>) : this(0, arg0, arg1)

  @Suppress("UNCHECKED_CAST")
  override fun get(): Any {
    return when (index) {
      0 -> {
        DataPreferencesManager(
          arg0.get() as DataPreferencesRepository,
          arg1.get() as AdsConsentProvider)
      }
      1 -> {
        PlansViewModel(
          arg0.get() as Moshi,
          arg1.get() as ObservableValue<*>)
      }
      2 -> {
        AccountRepository(
          arg0.get() as AccountLocalDataSource,
          arg1.get() as AccountRemoteDataSource)
      }
      3 -> {
        OfflineContentCleaner(
          arg0.get() as ContentRepository,
          arg1.get() as PlaybackInfoProducer)
      }
      4 -> {
        val transportController = arg0.get() as TransportController
        val buildType = arg1.get() as BuildType
        // Each call gets its own scope from CoroutineScopes.newScope().
        PlaybackTransport(
          Dispatchers.Main,
          CoroutineScopes.newScope(),
          transportController,
          buildType)
      }
      // Like index 4, takes a fresh scope from CoroutineScopes.newScope() on every call, passed as
      // the last argument.
      5 -> {
        ExternalMediaPreferencesManager(
          arg0.get() as TrackSkippingManager,
          arg1.get() as AppSettingsRepository,
          CoroutineScopes.newScope())
      }
      else -> {
        // Reached by any index outside 0 to 5, negatives included; each call creates a new
        // SupervisorJob scope on Dispatchers.IO, so one failing child coroutine does not cancel
        // the others.
        ImageRepositoryImpl(
          arg0.get() as ImageUrlResolvingDataSource,
          arg1.get() as GlideFileFetcher,
          CoroutineScope(SupervisorJob() + Dispatchers.IO),
          Defaults.instance())
      }
    }
  }
}
