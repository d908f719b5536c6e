package server

import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.squareup.moshi.Moshi
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ObreZoServerTest {
    private val server = ObreZoServer(0).start()
    private val http = OkHttpClient()
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, body: RequestBody? = null): Pair<Int, Any?> {
        val request = Request.Builder().url("http://127.0.0.1:${server.port}/$path").method(method, body).build()
        http.newCall(request).execute().use { return it.code to json.fromJson(it.body!!.string()) }
    }

    private fun form(vararg fields: Pair<String, String>) = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

    private fun jsonBody(text: String) = text.toRequestBody("application/json".toMediaType())

    private fun Any?.field(name: String) = (this as Map<*, *>)[name]

    @Test
    fun membersSignUpLogInAndKeepWhatTheyPostButGetNoPremium() {
        val signUp = form("member[email]" to "ann@obrezo.example", "member[password]" to "secret1", "member[password_confirmation]" to "secret1", "source_type" to "app")
        assertEquals(201, call("POST", "members", signUp).first)
        val (refused, errors) = call("POST", "member_sessions", form("member_session[username]" to "ann@obrezo.example", "member_session[password]" to "secret2"))
        assertEquals(401, refused)
        assertTrue((errors.field("errors") as Map<*, *>).containsKey("password"))
        val member = call("POST", "member_sessions", form("member_session[username]" to "ann@obrezo.example", "member_session[password]" to "secret1")).second.field("member")
        val id = (member.field("id") as Double).toLong()
        val key = member.field("api_key")

        call("POST", "members/$id/favorites/channels", jsonBody("""{"favorites":[{"channel_id":3,"position":0}]}"""))
        assertEquals(listOf(mapOf("channel_id" to 3.0, "position" to 0.0)), call("GET", "members/$id/favorites/channels").second)
        assertEquals(201, call("POST", "tracks/4/vote/channel/3/up?api_key=$key", jsonBody("")).first)
        val votes = call("GET", "members/$id/track_votes?vote_type=up&page=1&per_page=10").second as List<*>
        assertEquals(listOf(4.0), votes.map { it.field("track_id") })

        assertEquals("inactive", call("GET", "members/$id/premium_pass/device1").second.field("status"))
        assertEquals(403, call("POST", "offline/fetch?api_key=$key", jsonBody("""{"target_duration_seconds":600,"channel_id":3,"cached_track_ids":[]}""")).first)
        server.setPremium(id, true)
        assertEquals(1, (call("POST", "offline/fetch?api_key=$key", jsonBody("""{"target_duration_seconds":600,"channel_id":3,"cached_track_ids":[5]}""")).second.field("tracks") as List<*>).size)
    }

    @Test
    fun searchFiltersByTheQueryAndStreamUrlsServeAudio() {
        val overview = call("GET", "search?q=jazz").second
        assertEquals(listOf("Smooth Jazz"), (overview.field("channels").field("items") as List<*>).map { it.field("name") })
        assertEquals(listOf("Jazz Evening"), (overview.field("playlists").field("items") as List<*>).map { it.field("name") })

        val offline = moshi.adapter(OfflineModeConfigDto::class.java).fromJsonValue(call("GET", "offline/check").second)!!
        assertEquals(7200, offline.bufferDefaultSeconds)

        val assets = call("GET", "tracks/1").second.field("content").field("assets") as List<*>
        http.newCall(Request.Builder().url(assets[0].field("url") as String).build()).execute().use {
            assertEquals("audio/wav", it.header("Content-Type"))
            assertEquals("RIFF", String(it.body!!.bytes().copyOf(4)))
        }
    }
}
