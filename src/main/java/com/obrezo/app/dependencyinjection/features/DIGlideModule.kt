/*
 * Makes the image loader use the disk cache factory supplied by the application's dependency
 * component in place of its default disk cache.
 */
package com.obrezo.app.dependencyinjection.features

import android.content.Context
import com.obrezo.app.ObreZoApplication
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.module.AppGlideModule as ImageLoaderModule

class DIGlideModule : ImageLoaderModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Throws ClassCastException unless the application class is ObreZoApplication.
        val appComponent = (context.applicationContext as ObreZoApplication).appComponent
        // The provider's result is cast to DiskCache.Factory; any other type throws
        // ClassCastException while the loader is being built.
        val diskCacheFactory = appComponent.storageSettingsBindingProvider.get() as DiskCache.Factory
        builder.setDiskCache(diskCacheFactory)
    }
}
