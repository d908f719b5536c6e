package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, and an absent key leaves its field null.
 */
@JsonClass(generateAdapter = true)
data class AudioAssetDto(

    /**
     * Size of the asset
     */
    val size: Long?,

    /**
     * URL of the asset
     */
    val url: String?
)
