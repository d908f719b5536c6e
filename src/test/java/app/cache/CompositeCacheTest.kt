/*
 * Checks how the composite disk cache routes Glide keys between a limited cache and a large cache.
 * Two in-memory DiskCache fakes keyed by URL stand in for the real caches. The test checks where
 * put stores entries, which cache get asks first, and that delete and clear reach both caches.
 */
package app.cache

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CompositeCacheTest {
    /**
     * toString returns the URL, which is what MapCache uses as its map key.
     */
    private class UrlKey(val url: String) : Key {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(url.toByteArray())

        override fun toString() = url
    }

    /**
     * Stores nothing on disk: it maps key strings to File objects whose paths are never created.
     */
    private class MapCache : DiskCache {
        val files = mutableMapOf<String, File>()

        override fun get(key: Key): File? = files[key.toString()]

        override fun put(key: Key, writer: DiskCache.Writer) {
            val file = File("/cache/$key")
            // An entry is recorded only when the writer reports success, as it would be for a real
            // disk cache.
            if (writer.write(file)) files[key.toString()] = file
        }

        override fun delete(key: Key) {
            files.remove(key.toString())
        }

        override fun clear() = files.clear()
    }

    @Test
    fun largeCacheHintedImagesGoToTheLargeCacheAndLimitedCacheIsAskedFirst() {
        val limited = MapCache()
        val large = MapCache()
        val cache = CacheBuilder({ limited }, { large }).build()
        // This writer reports success without writing, which is enough for the map fakes.
        val writer = DiskCache.Writer { true }

        // The "#DI_UseCache=large" fragment on the URL sends this entry to the large cache. The
        // plain URL below goes to the limited cache.
        cache.put(UrlKey("https://img.example/a.jpg#DI_UseCache=large"), writer)
        cache.put(UrlKey("https://img.example/b.jpg"), writer)
        assertEquals(setOf("https://img.example/a.jpg#DI_UseCache=large"), large.files.keys)
        assertEquals(setOf("https://img.example/b.jpg"), limited.files.keys)

        val shared = UrlKey("https://img.example/c.jpg")
        limited.files[shared.url] = File("/limited")
        large.files[shared.url] = File("/large")
        // Both caches hold this key, and the limited cache's file is the one returned, so the
        // limited cache is asked first.
        assertSame(limited.files[shared.url], cache.get(shared))

        cache.delete(shared)
        // The large cache also held this key, so a null here shows that delete cleared both
        // caches.
        assertNull(cache.get(shared))
        cache.clear()
        // This key lived only in the large cache, so clear reached that cache too.
        assertNull(cache.get(UrlKey("https://img.example/a.jpg#DI_UseCache=large")))
    }
}
