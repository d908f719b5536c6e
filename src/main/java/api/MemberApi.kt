/*
 * Covers member sign-in, sessions, registration and social identities. A member signs in by
 * password, social identity, SSO token or as unregistered, and each way yields a MemberSessionDto.
 * Sessions are read and deleted by session key. The return type sets how a failure surfaces.
 * Response lets the caller read the status, a bare DTO or Unit throws on an error status, and
 * Result wraps the outcome. Several routes are declared twice with the same parameters, once
 * marked Anonymous and once not.
 */
package api

import annotations.Sensitive
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.MemberAvailabilityDto
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.obrezo.framework.networking.dataTransferObjects.SocialIdentityDto
import com.obrezo.framework.networking.dataTransferObjects.SyncSocialIdentityDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MemberApi {
    /**
     * Same route and body as createSocialSession; the pair differs only in the Anonymous marker.
     */
    @POST("social_identities")
    @Anonymous
    suspend fun loginWithSocialIdentity(
        @Body socialIdentity: SocialIdentityDto,
    ): Response<MemberSessionDto>

    @POST("social_identities")
    suspend fun createSocialSession(
        @Body socialIdentity: SocialIdentityDto,
    ): Response<MemberSessionDto>

    /**
     * The field name uses bracket notation, so the form carries member_session[id] set to the
     * token id.
     */
    @POST("member_sessions/sso_token")
    @FormUrlEncoded
    suspend fun createSsoSession(
        @Field("member_session[id]") tokenId: String,
    ): Result<MemberSessionDto>

    /**
     * createUnregisteredSession and login post to member_sessions too; the three differ in the
     * form fields they send and in their return type.
     */
    @FormUrlEncoded
    @POST("member_sessions")
    @Anonymous
    suspend fun createMemberSession(
        @Field("member_session[username]") username: String,
        @Field("member_session[password]") password: String,
    ): Result<MemberSessionDto>

    /**
     * The Boolean is sent as text, member_session[unregistered]=true or false.
     */
    @FormUrlEncoded
    @POST("member_sessions")
    suspend fun createUnregisteredSession(
        @Field("member_session[unregistered]") unregistered: Boolean,
    ): Result<MemberSessionDto>

    /**
     * Returns the raw Response so the caller decides what a non-success status means; the api_key
     * goes in the query string, not the body.
     */
    @DELETE("member_sessions/{sessionKey}")
    suspend fun deleteMemberSession(
        @Path("sessionKey") sessionKey: String,
        @Query("api_key") value: String,
    ): Response<Unit>

    /**
     * The parameter named email fills the form field username.
     */
    @FormUrlEncoded
    @POST("members/send_reset_password")
    suspend fun sendResetPassword(
        @Field("username") email: String,
    ): Response<Unit>

    /** The password log-in that MemberSessionRemoteSource retries; an error status is thrown. */
    @FormUrlEncoded
    @POST("member_sessions")
    @Anonymous
    suspend fun login(
        @Field("member_session[username]") email: String,
        @Field("member_session[password]") password: String,
    ): MemberSessionDto

    /** Links a social identity; the raw Response tells a new member (201) from a known one. */
    @POST("social_identities")
    suspend fun linkSocialIdentity(
        @Query("token_refresh") tokenRefresh: Boolean,
        @Body socialIdentity: SocialIdentityDto,
    ): Response<MemberSessionDto>

    /** Removes the member's identity at [provider]; an error status (404: none linked) is thrown. */
    @DELETE("social_identities/{provider}")
    suspend fun deleteSocialIdentity(
        @Path("provider") provider: String,
    ): Unit

    /** Sends the member's social identities; an error status is thrown. */
    @POST("social_identities/sync")
    suspend fun postSocialIdentities(
        @Body socialIdentities: List<SyncSocialIdentityDto>,
    ): Unit

    /**
     * Same route and fields as registerMember; only the Anonymous marker differs, and source_type
     * is sent with both.
     */
    @FormUrlEncoded
    @POST("members")
    @Anonymous
    suspend fun registerMemberWithTracking(
        @Field("member[email]") email: String,
        @Field("member[password]") password: String,
        @Field("member[password_confirmation]") passwordConfirmation: String,
        @Field("source_type") sourceType: String,
    ): Result<Unit>

    @FormUrlEncoded
    @POST("members")
    suspend fun registerMember(
        @Field("member[email]") email: String,
        @Field("member[password]") password: String,
        @Field("member[password_confirmation]") passwordConfirmation: String,
        @Field("source_type") sourceType: String,
    ): Result<Unit>

    /**
     * The session key travels in the path, so one key reads exactly one session.
     */
    @GET("member_sessions/{sessionKey}")
    @Sensitive
    suspend fun getMemberSession(
        @Path("sessionKey") sessionKey: String,
    ): Result<MemberSessionDto>

    /**
     * It is posted as a form, not a GET query, so the username is sent in the body rather than the
     * URL.
     */
    @POST("members/username_available")
    @FormUrlEncoded
    suspend fun checkUsernameAvailable(
        @Field("username") username: String,
    ): Result<MemberAvailabilityDto>
}
