/*
 * Reads a member's active subscriptions and payments, and submits purchases made through a mobile
 * store.
 */
package api

import annotations.Sensitive
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.PaymentDto
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionApi {
    /**
     * memberId is a String here and in purchaseMobileSubscription, but a Long in getPayment.
     */
    @GET("members/{memberId}/subscriptions/active")
    @Sensitive
    suspend fun getActiveSubscriptions(
        @Path("memberId") memberId: String,
    ): Result<List<SubscriptionDto>>

    @GET("members/{memberId}/subscriptions/payments/{paymentId}")
    suspend fun getPayment(
        @Path("memberId") memberId: Long,
        @Path("paymentId") paymentId: Long,
        @Query("api_key") apiKey: String,
    ): Result<PaymentDto>

    /**
     * The product type and plan keys form the path, the purchase data and signature travel as form
     * fields, and api_key rides in the query, e.g. .../mobile/type/plan?api_key=....
     */
    @FormUrlEncoded
    @POST("members/{memberId}/subscriptions/mobile/{mobileProductTypeKey}/{planKey}")
    suspend fun purchaseMobileSubscription(
        @Path("memberId") memberId: String,
        @Path("mobileProductTypeKey") mobileProductTypeKey: String,
        @Path("planKey") planKey: String,
        @Field("purchase_data") purchaseData: String,
        @Field("purchase_signature") purchaseSignature: String,
        @Query("api_key") apiKey: String,
    ): Result<PaymentDto>
}
