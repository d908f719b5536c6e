package app.cache;

import app.common.TaskHolder;

import download.DownloadRequest;

import java.io.File;

import keys.CacheKey;

import kotlin.text.r_2;

import store.FileCache;

public final class CompositeCache implements FileCache {
    public final CacheBuilder builder;

    public CompositeCache(CacheBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void put(DownloadRequest request, TaskHolder taskHolder) {
        FileCache cache;
        // Requests tagged for the large cache go there, all others to the limited cache.
        if (r_2.s(String.valueOf(request), "#DI_UseCache=large", false)) {
            cache = builder.getLargeCache();
            if (cache != null) cache.put(request, taskHolder);
        } else {
            cache = (FileCache) builder.limitedCache.getValue();
            if (cache != null) cache.put(request, taskHolder);
        }
    }

    @Override
    public final File get(DownloadRequest downloadRequest) {
        // The limited cache is searched first and wins on a hit; the large cache is asked only on
        // a miss. Returns null when neither has the file.
        FileCache limitedCache;
        limitedCache = (FileCache) builder.limitedCache.getValue();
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
    public final void remove(CacheKey key) {
        // An entry may sit in either cache, so both are asked to remove it; absent caches are
        // skipped.
        FileCache cache;
        cache = (FileCache) builder.limitedCache.getValue();
        if (cache != null) {
            cache.remove(key);
        }
        cache = builder.getLargeCache();
        if (cache != null) {
            cache.remove(key);
        }
    }

    @Override
    public final void clear() {
        // Both caches are cleared, skipping any that are absent.
        FileCache cache;
        cache = (FileCache) builder.limitedCache.getValue();
        if (cache != null) {
            cache.clear();
        }
        cache = builder.getLargeCache();
        if (cache != null) {
            cache.clear();
        }
    }
}
