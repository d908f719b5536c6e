/*
 * Runs SocialIdentityService against a local ObreZoServer through a real Retrofit and OkHttp
 * client. It checks that deleting a social identity fails with 401 while signed out. Once signed
 * in with no such identity linked, the same call returns NOT_FOUND.
 */
package app.account

import api.ApiService
import com.obrezo.framework.networking.errors.HttpResponseException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import identity.DeleteSocialIdentityError
import identity.DeleteSocialIdentityResult
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.ObreZoServer

class SocialIdentityServiceTest {
    private val server = ObreZoServer(0).start()
    /**
     * This stays null until the test logs in. The interceptor reads it on every request, so
     * setting it adds the key to all later calls.
     */
    private var apiKey: String? = null
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url
            // With a key, the api_key query parameter is appended to the request URL. Without one,
            // the request is sent unchanged.
            chain.proceed(chain.request().newBuilder().url(apiKey?.let { url.newBuilder().addQueryParameter("api_key", it).build() } ?: url).build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build()
        .create(ApiService::class.java)

    @After
    fun stop() = server.stop()

    @Test
    fun removingAnIdentityThatIsNotLinkedIsNotFoundAndSignedOutIsAnError() = runBlocking {
        val service = SocialIdentityService(api)
        val signedOut = service.deleteSocialIdentity("google") as DeleteSocialIdentityError
        assertEquals(401, (signedOut.throwable as HttpResponseException).statusCode)

        // The login request goes through the same client before the key is set, so it is sent
        // without api_key.
        apiKey = api.login("listener@obrezo.example", "obrezo-demo").member.apiKey
        assertEquals(DeleteSocialIdentityResult.NOT_FOUND, service.deleteSocialIdentity("google"))
    }
}
