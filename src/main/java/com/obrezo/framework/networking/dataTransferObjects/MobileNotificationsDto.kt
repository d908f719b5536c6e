package com.obrezo.framework.networking.dataTransferObjects

/**
 * The notifications the service has for the app.
 */
data class MobileNotificationsDto(
    val notifications: List<MobileNotificationDto>,
)
