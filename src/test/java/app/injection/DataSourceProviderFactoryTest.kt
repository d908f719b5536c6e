/*
 * Builds the data source factory that DataSourceProviderFactory produces for id 3 and reads one
 * URL through it. An OkHttp interceptor answers every request with a fixed 200 body, so no network
 * is touched. The SimpleCache in a temp directory lets the test check afterward that nothing was
 * stored. Each dependency is handed over as a Dagger InstanceFactory provider.
 */
package app.injection

import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.InstanceFactory
import java.nio.file.Files
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataSourceProviderFactoryTest {

    /** Case 3: uncached data comes through the given OkHttp client and is not written to the cache. */
    @Test
    fun downloadReadFactoryFetchesUpstreamAndLeavesTheCacheUnwritten() {
        val body = "track bytes".toByteArray()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("audio/mpeg".toMediaType())).build()
        }.build()
        val cache = SimpleCache(
            Files.createTempDirectory("downloads").toFile(),
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(RuntimeEnvironment.getApplication()),
        )
        // The final argument 3 picks which factory get() builds; the result is cast to
        // CacheDataSource.Factory.
        val factory = DataSourceProviderFactory(
            null,
            InstanceFactory.create(client),
            InstanceFactory.create(cache),
            InstanceFactory.create(FileDataSource.Factory()),
            3,
        ).get() as CacheDataSource.Factory

        val source = factory.createDataSource()
        source.open(DataSpec(Uri.parse("https://media.example/track/1")))
        val read = ByteArray(body.size)
        var offset = 0
        // read can return fewer bytes than requested, so the loop keeps reading at the next offset
        // until all body.size bytes are filled.
        while (offset < read.size) offset += source.read(read, offset, read.size - offset)
        source.close()

        assertArrayEquals(body, read)
        // No cache keys after a complete read is what shows the fetched bytes went around the
        // cache.
        assertTrue(cache.keys.isEmpty())
        cache.release()
    }
}
