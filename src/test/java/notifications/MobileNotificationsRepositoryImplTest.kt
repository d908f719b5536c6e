/*
 * Checks how the notifications repository maps the API's answer. "forced_update" becomes a
 * forced-update notification, the other type tried here ("news") becomes an announcement with its
 * message, and a null body gives NoNotifications. Each case builds its own repository over a proxy
 * API.
 */
package notifications

import analytics.CrashlyticsLogger
import api.ApiService
import app.fetch.NoNotifications
import app.fetch.NotificationAvailable
import app.resolve.MobileNotificationType
import app.resolve.MobileNotifications
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.MobileNotificationsDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class MobileNotificationsRepositoryImplTest {
    /** An API whose mobile notification call answers [dto]. */
    private fun repository(dto: MobileNotificationsDto?): MobileNotificationsRepositoryImpl {
        // Any other method throws, so a passing test also shows that the repository made only this
        // call.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            if (method.name == "getMobileNotifications") Success(dto) else throw UnsupportedOperationException(method.name)
        } as ApiService
        return MobileNotificationsRepositoryImpl(api, CrashlyticsLogger())
    }

    @Test
    fun onlyForcedUpdateIsForcedAndNoneGivesNoNotifications() = runBlocking {
        assertEquals(NotificationAvailable(MobileNotifications(MobileNotificationType.FORCED_UPDATE, "Update")),
            repository(MobileNotificationsDto("forced_update", "Update")).fetchMobileNotifications())
        // "news" is not "forced_update", so the repository maps it to ANNOUNCEMENT and keeps its
        // message "Hi".
        assertEquals(NotificationAvailable(MobileNotifications(MobileNotificationType.ANNOUNCEMENT, "Hi")),
            repository(MobileNotificationsDto("news", "Hi")).fetchMobileNotifications())
        assertEquals(NoNotifications, repository(null).fetchMobileNotifications())
    }
}
