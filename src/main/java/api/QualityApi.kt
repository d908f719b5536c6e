/*
 * Reads stream quality options and reads or sets a member's preferred quality. The options come
 * either all at once or filtered by a connection class, which is sent in the X-Connection-Class
 * header. A preferred quality is set for one connection class and one device category.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.PreferredQualitySettingDto
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface QualityApi {
    /**
     * all=true is fixed in the URL, so this variant needs no connection-class header.
     */
    @GET("qualities?all=true")
    suspend fun getAllQualities(): Result<List<QualitySettingDto>>

    @GET("qualities")
    suspend fun getQualities(
        @Header("X-Connection-Class") connectionClass: String,
    ): Result<List<QualitySettingDto>>

    @GET("members/{memberId}/preferred_qualities")
    suspend fun getPreferredQualities(
        @Path("memberId") memberId: Long,
    ): Result<List<PreferredQualitySettingDto>>

    /**
     * Posts to the singular preferred_quality path, while reads use preferred_qualities;
     * clientType fills client_device_category.
     */
    @POST("members/{memberId}/preferred_quality")
    @FormUrlEncoded
    suspend fun setPreferredQuality(
        @Path("memberId") memberId: Long,
        @Field("quality_id") qualityId: Long,
        @Field("connection_class") connectionClass: String,
        @Field("client_device_category") clientType: String,
    ): Result<Unit>
}
