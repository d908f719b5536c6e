package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelDto(

    /**
     * The unique identifier for the channel.
     */
    val id: Long,

    /**
     * A short, unique identifier for the channel.
     */
    val key: String,

    /**
     * The name of the channel.
     */
    val name: String,

    /**
     * A map of the channel's images.
     */
    val images: Map<String, String>,

    /**
     * The identifier of the channel's asset.
     */
    val assetId: Long?,

    /**
     * The URL of the channel's asset.
     */
    val assetUrl: String?,

    /**
     * The name of the channel director.
     */
    @Json(name = "channel_director")
    val channelDirector: String?,

    /**
     * A short description of the channel.
     */
    val description: String?,

    /**
     * Channels similar to this one.
     */
    @Json(name = "similar_channels")
    val similarChannels: List<SimilarChannelDto>?,

    /**
     * The ad DFP unit id of the channel.
     */
    @Json(name = "ad_dfp_unit_id")
    val adDfpUnitId: String?,

    /**
     * Identifiers of the channel's filters.
     */
    @Json(name = "channel_filter_ids")
    val channelFilterIds: List<Long>?,
)
