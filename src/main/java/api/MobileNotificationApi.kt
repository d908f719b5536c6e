/*
 * Fetches the mobile notifications object with one GET that takes no parameters.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.MobileNotificationsDto
import retrofit2.http.GET

interface MobileNotificationApi {
    @GET("mobile/notification")
    suspend fun getMobileNotifications(): Result<MobileNotificationsDto>
}
