package com.obrezo.framework.storage.widgets

import app.channel.state.CacheableImageType
import com.squareup.moshi.JsonClass

/**
 * The images a widget shows, stored with or without an image type for the cache.
 */
sealed class WidgetDataImagesDto {
    abstract val images: Map<String, String>?

    @JsonClass(generateAdapter = true)
    data class CacheableDto(
        override val images: Map<String, String>?,
        val cacheableImageType: CacheableImageType,
    ) : WidgetDataImagesDto()

    @JsonClass(generateAdapter = true)
    data class NonCacheableDto(
        override val images: Map<String, String>?,
    ) : WidgetDataImagesDto()
}
