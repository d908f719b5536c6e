/*
 * Presents two disk caches taken from CacheBuilder as one Glide DiskCache. Writes go to exactly
 * one cache, chosen by a marker in the key's text. Reads try the limited cache before the large
 * one, and delete and clear reach both. A cache the builder yields as null is skipped.
 */
package app.cache;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

import kotlin.text.StringsKt;

public final class CompositeCache implements DiskCache {
    public final CacheBuilder builder;

    public CompositeCache(CacheBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void put(Key request, DiskCache.Writer taskHolder) {
        // The marker is matched case-sensitively anywhere in the key's toString. A null key
        // becomes "null" and so goes to the limited cache.
        DiskCache cache;
        // Requests tagged for the large cache go there, all others to the limited cache.
        if (StringsKt.contains(String.valueOf(request), "#DI_UseCache=large", false)) {
            cache = builder.getLargeCache();
            if (cache != null) cache.put(request, taskHolder);
        } else {
            cache = (DiskCache) builder.limitedCache.getValue();
            if (cache != null) cache.put(request, taskHolder);
        }
    }

    @Override
    public final File get(Key downloadRequest) {
        DiskCache limitedCache;
        // Example: a key stored in both caches returns the limited cache's file. The large cache
        // is asked only when the limited one is null or misses.
        limitedCache = (DiskCache) builder.limitedCache.getValue();
        if (limitedCache != null) {
            File limitedCacheFile = limitedCache.get(downloadRequest);
            if (limitedCacheFile != null) {
                return limitedCacheFile;
            }
        }
        limitedCache = builder.getLargeCache();
        if (limitedCache != null) {
            return limitedCache.get(downloadRequest);
        }
        return null;
    }

    @Override
    public final void delete(Key key) {
        DiskCache cache;
        cache = (DiskCache) builder.limitedCache.getValue();
        if (cache != null) {
            cache.delete(key);
        }
        cache = builder.getLargeCache();
        if (cache != null) {
            cache.delete(key);
        }
    }

    @Override
    public final void clear() {
        DiskCache cache;
        cache = (DiskCache) builder.limitedCache.getValue();
        if (cache != null) {
            cache.clear();
        }
        cache = builder.getLargeCache();
        if (cache != null) {
            cache.clear();
        }
    }
}
