package com.obrezo.framework.networking.dataTransferObjects

/**
 * The notification the service has for the app: its type ("forced_update" or another) and message.
 */
data class MobileNotificationsDto(
    val type: String,
    val message: String,
)
