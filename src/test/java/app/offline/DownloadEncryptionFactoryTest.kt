/*
 * Checks that a track downloaded into a SimpleCache through DownloadEncryptionFactory, used as the
 * cache's write sink, is stored on disk in a form unlike its plain bytes, yet reads back unchanged
 * through the CacheDataSource.Factory that DataSourceProviderFactory builds. Both legs share one
 * cache, one factory instance and the same DataSpec, so the playback read finds the span the
 * download wrote. readAll drains any source for a spec.
 */
package app.offline

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import app.billing.DeviceId
import app.injection.DataSourceProviderFactory
import dagger.internal.InstanceFactory
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadEncryptionFactoryTest {

    @Test
    fun aDownloadIsStoredEncryptedAndPlaysBackThroughTheOfflineSourceFactory() {
        val context = RuntimeEnvironment.getApplication()
        // The started app already holds the downloads folder's cache, so the test caches elsewhere.
        val dir = File(context.cacheDir, "encrypted-downloads")
        // NoOpCacheEvictor never evicts, so the span the download writes is still there for the
        // playback read.
        val cache = SimpleCache(dir, NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
        val cipher = DownloadEncryptionFactory(DeviceId("device-1"), cache)
        // 20 characters repeated 200 times give 4,000 bytes, so readAll needs four reads of its
        // 1,024-byte buffer: 1,024 three times, then 928.
        val track = "offline track bytes ".repeat(200).toByteArray()
        // The fixed key lets both legs address the same cached span, whatever the URI.
        val spec = DataSpec.Builder().setUri("https://cdn.obrezo.example/t/1").setKey("track-1").setLength(track.size.toLong()).build()

        // The download manager caches what it fetches, writing through the encrypting sink.
        val download = CacheDataSource.Factory().setCache(cache).setCacheWriteDataSinkFactory(cipher)
            .setUpstreamDataSourceFactory { ByteArrayDataSource(track) }.createDataSource()
        // Reading to the end is what makes CacheDataSource write the data through the sink; the
        // returned bytes are not needed here.
        readAll(download, spec)
        // single() fails unless exactly one span file was written.
        val stored = dir.walk().filter { it.name.endsWith(".exo") }.single().readBytes()
        assertFalse(stored.contentEquals(track))

        // Playback reads the cache through the graph's offline source factory and gets the track back.
        val factory = DataSourceProviderFactory(
            null, InstanceFactory.create(OkHttpClient()), InstanceFactory.create(cache), InstanceFactory.create(cipher), 3
        ).get() as CacheDataSource.Factory
        assertArrayEquals(track, readAll(factory.createDataSource(), spec))
        cache.release()
    }

    private fun readAll(source: DataSource, spec: DataSpec): ByteArray {
        source.open(spec)
        val read = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            // A negative count is the end-of-input result; a count of zero writes nothing and the
            // loop reads again.
            if (n < 0) break
            read.write(buffer, 0, n)
        }
        source.close()
        return read.toByteArray()
    }
}
