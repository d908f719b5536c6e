/*
 * Declares Retrofit endpoints for mobile plans and the premium pass. The two plan lookups put the
 * product type into the URL path and send the device id as the device_uid query parameter;
 * getActiveMobilePlans yields one MobilePlanDto where getMobilePlans yields a list. getPremiumPass
 * and registerPremiumPass address the same members/{memberId}/premium_pass/{deviceUid} URL under
 * different request annotations, with both ids in the path.
 */
package api

import com.obrezo.framework.networking.dataTransferObjects.MobilePlanDto
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import network.RequestMarker
import app.resolve.Result

interface PlanApi {

    @f_2("plans/all/mobile/{mobileProductTypeKey}")
    suspend fun getMobilePlans(
        @s_2("mobileProductTypeKey") productType: String,
        @t_2("device_uid") deviceUid: String,
    ): Result<List<MobilePlanDto>>

    @f_2("plans/active/mobile/{mobileProductTypeKey}")
    suspend fun getActiveMobilePlans(
        @s_2("mobileProductTypeKey") productType: String,
        @t_2("device_uid") deviceUid: String,
    ): Result<MobilePlanDto>

    @f_2("members/{memberId}/premium_pass/{deviceUid}")
    @RequestMarker
    suspend fun getPremiumPass(@s_2("memberId") memberId: Long, @s_2("deviceUid") deviceUid: String): Result<PremiumPassDto>

    @o_2("members/{memberId}/premium_pass/{deviceUid}")
    suspend fun registerPremiumPass(
        @s_2("memberId") memberId: Long,
        @s_2("deviceUid") deviceUid: String,
    ): Result<PremiumPassDto>
}
