package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

/**
 * What the parallel-streaming check-in reports: the network the stream came from, when known.
 */
@JsonClass(generateAdapter = true)
data class ParallelStreamingDetectionInfoDto(
    val network: NetworkInfoDto?,
)
