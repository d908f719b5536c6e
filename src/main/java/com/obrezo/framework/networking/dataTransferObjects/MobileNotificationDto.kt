package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json

/**
 * One notification: its type and message.
 */
data class MobileNotificationDto(
    @Json(name = "notification_type") val notificationType: String,
    val message: String,
)
