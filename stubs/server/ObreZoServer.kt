/*
 * Stand-in for the ObreZo service: the HTTP API behind the app's Retrofit interfaces in api/, which
 * can't be had here. A small server on 127.0.0.1 (the JDK's com.sun.net.httpserver, JSON by Moshi)
 * that answers the endpoints those interfaces call, with the JSON names of the app's DTOs, from its own
 * in-memory data loaded from stubs/server/data.json (keys starting with "_" stay on the server).
 * Premium is never granted, purchases and social or SSO sign-in are refused: only a test's own call to
 * setPremium sets premium. Start it as the README says ("The service stand-in").
 */
package server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

typealias Obj = Map<String, Any?>

class ObreZoServer(port: Int = 8077, dataFile: File = File("stubs/server/data.json")) {

    private class Req(val groups: List<String>, val query: Map<String, String>, val form: Map<String, String>, val body: Any?, val host: String, val key: String?) {
        /** Response headers a route adds (the paging headers of a paged list). */
        val headers = mutableMapOf<String, String>()
    }
    private class Reply(val status: Int, val json: Any? = emptyMap<String, Any>(), val bytes: ByteArray? = null)
    private class Member(val id: Long, val email: String?, val salt: String, val hash: String, val apiKey: String = UUID.randomUUID().toString())
    private class Route(val method: String, val path: Regex, val handle: (Req) -> Reply)

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    @Suppress("UNCHECKED_CAST")
    private val data = longs(json.fromJson(dataFile.readText())) as Obj
    @Suppress("UNCHECKED_CAST")
    private fun table(name: String) = data[name] as List<Obj>
    private val channels = table("channels")
    private val tracks = table("tracks")
    private val playlists = table("playlists")
    private val shows = table("shows")

    private val members = ConcurrentHashMap<Long, Member>()
    private val nextMemberId = AtomicLong()
    private val sessions = ConcurrentHashMap<String, Long>()
    private val favorites = ConcurrentHashMap<Long, List<Obj>>()
    private val followed = ConcurrentHashMap<String, MutableSet<Long>>()
    private val votes = ConcurrentHashMap<Long, MutableMap<List<Long?>, Boolean>>()
    private val history = mutableListOf<Obj>()
    private val skips = ConcurrentHashMap<Long, MutableList<Long>>()
    private val dataPreferences = ConcurrentHashMap<Long, Obj>()
    private val preferredQualities = ConcurrentHashMap<Long, Map<String, Obj>>()
    private val premium = ConcurrentHashMap.newKeySet<Long>()
    private val trials = ConcurrentHashMap.newKeySet<Long>()
    private val received = mutableListOf<Any?>()
    private val routes = mutableListOf<Route>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        table("members").forEach { m ->
            members[m.long("id")] = Member(m.long("id"), m["email"] as String, m["_salt"] as String, m["_password_sha256"] as String)
        }
        nextMemberId.set(members.keys.maxOrNull() ?: 0)
        routes()
        server.createContext("/") { exchange -> serve(exchange) }
        server.executor = Executors.newCachedThreadPool()
    }

    fun start(): ObreZoServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The notification the app is sent at its start (none in the data); a test may set one. */
    @Volatile
    var mobileNotification: Any? = data["mobile_notification"]

    /** For tests only: no endpoint sets premium; [trial] makes the premium subscription a trial. */
    fun setPremium(memberId: Long, on: Boolean, trial: Boolean = false) {
        if (on) premium.add(memberId) else premium.remove(memberId)
        if (on && trial) trials.add(memberId) else trials.remove(memberId)
    }

    private fun routes() {
        // members and sessions
        route("POST", "members") { r ->
            val email = r.form["member[email]"].orEmpty().trim().lowercase()
            val password = r.form["member[password]"].orEmpty()
            when {
                !email.contains('@') -> invalid("email", "is invalid")
                members.values.any { it.email == email } -> invalid("email", "has already been taken")
                password.length < 6 -> invalid("password", "is too short")
                password != r.form["member[password_confirmation]"] -> invalid("password", "doesn't match confirmation")
                else -> Reply(201, member(email, password).let { mapOf("id" to it.id) })
            }
        }
        route("POST", "member_sessions") { r ->
            if (r.form["member_session[unregistered]"] == "true") {
                Reply(201, session(member(null, UUID.randomUUID().toString())))
            } else {
                val member = members.values.find { it.email == r.form["member_session[username]"]?.trim()?.lowercase() }
                when {
                    member == null -> Reply(401, errors("email", "is unknown"))
                    hash(member.salt, r.form["member_session[password]"].orEmpty()) != member.hash -> Reply(401, errors("password", "is invalid"))
                    else -> Reply(201, session(member))
                }
            }
        }
        route("POST", "member_sessions/sso_token") { Reply(401, errors("token", "cannot be verified")) }
        route("POST", "social_identities") { Reply(401, errors("token", "cannot be verified")) }
        // no identity is ever linked, as no provider token can be verified here
        route("DELETE", "social_identities/([^/]+)") { r ->
            if (who(r) == null) Reply(401, errors("member", "is not signed in")) else Reply(404, errors("social_identity", "is not linked"))
        }
        route("POST", "social_identities/sync") { r ->
            when {
                who(r) == null -> Reply(401, errors("member", "is not signed in"))
                (r.body as? List<*>).isNullOrEmpty() -> Reply(200)
                else -> Reply(401, errors("token", "cannot be verified"))
            }
        }
        route("GET", "member_sessions/([^/]+)") { r ->
            sessions[r.groups[0]]?.let { Reply(200, session(members.getValue(it), r.groups[0])) } ?: Reply(404, errors("session", "not found"))
        }
        route("DELETE", "member_sessions/([^/]+)") { r ->
            if (sessions.remove(r.groups[0]) != null) Reply(200) else Reply(404, errors("session", "not found"))
        }
        route("POST", "members/send_reset_password") { r ->
            if (members.values.any { it.email == r.form["username"]?.trim()?.lowercase() }) Reply(200) else Reply(404, errors("username", "is unknown"))
        }
        route("POST", "members/username_available") { r ->
            Reply(200, mapOf("available" to members.values.none { it.email == r.form["username"]?.trim()?.lowercase() }))
        }
        route("POST", "member_events") { r -> synchronized(received) { received.add(r.form) }; Reply(201) }

        // channels, currently playing, routines, tracks and audio
        route("GET", "channels") { Reply(200, channels.map { it.pub() }) }
        route("GET", "channel_filters") { Reply(200, table("channel_filters")) }
        route("GET", "currently_playing") { Reply(200, channels.map { nowPlaying(it) }) }
        route("GET", "currently_playing/channel/(\\d+)") { r -> find(channels, r, 0) { Reply(200, nowPlaying(it)) } }
        route("GET", "routines/channel/(\\d+)") { r -> find(channels, r, 0) { Reply(200, played(r, routine(it, r.query["tune_in"] != "false", r.host))) } }
        route("GET", "routines/(\\d+)") { r -> find(channels, r, 0) { Reply(200, played(r, routine(it, true, r.host))) } }
        route("GET", "tracks/(\\d+)") { r -> find(tracks, r, 0) { Reply(200, track(it, r.host)) } }
        route("GET", "audio/(\\d+)\\.wav") { r -> find(tracks, r, 0) { Reply(200, null, WAV) } }
        route("POST", "streaming/([^/]+)") { r -> if (who(r) == null) Reply(401, errors("member", "is not signed in")) else Reply(200) }

        // votes
        route("POST", "tracks/(\\d+)/vote(?:/channel/(\\d+)|/playlist/(\\d+))?/(up|down)") { r ->
            val member = who(r) ?: return@route Reply(401, errors("member", "is not signed in"))
            find(tracks, r, 0) {
                votes.getOrPut(member) { ConcurrentHashMap() }[listOf(it.long("id"), r.groups[1].toLongOrNull(), r.groups[2].toLongOrNull())] = r.groups[3] == "up"
                Reply(201)
            }
        }
        route("DELETE", "tracks/(\\d+)/vote(?:/channel/(\\d+)|/playlist/(\\d+))?") { r ->
            val member = who(r) ?: return@route Reply(401, errors("member", "is not signed in"))
            val key = listOf(r.groups[0].toLong(), r.groups[1].toLongOrNull(), r.groups[2].toLongOrNull())
            if (votes[member]?.remove(key) != null) Reply(200) else Reply(404, errors("vote", "not found"))
        }
        route("GET", "members/(\\d+)/track_votes") { r ->
            val up = r.query["vote_type"] != "down"
            Reply(200, votes[r.groups[0].toLong()].orEmpty().filter { it.value == up }.map { (key, isUp) ->
                val playlist = key[2]?.let { id -> playlists.find { it.long("id") == id } }
                mapOf("track_id" to key[0], "channel_id" to key[1], "playlist_id" to key[2], "playlist" to playlist?.let { playlist(it) },
                    "up" to isUp, "down" to !isUp, "track" to track(tracks.first { it.long("id") == key[0] }, r.host), "episode" to null)
            }.page(r))
        }

        // followed channels, shows and playlists
        route("GET", "members/(\\d+)/favorites/channels") { r -> Reply(200, favorites[r.groups[0].toLong()].orEmpty()) }
        route("POST", "members/(\\d+)/favorites/channels") { r ->
            @Suppress("UNCHECKED_CAST")
            val list = ((r.body as? Obj)?.get("favorites") as? List<Obj>) ?: return@route invalid("favorites", "is missing")
            if (list.any { f -> channels.none { it["id"] == f["channel_id"] } }) return@route invalid("channel_id", "is unknown")
            favorites[r.groups[0].toLong()] = list.map { mapOf("channel_id" to it.long("channel_id"), "position" to it.long("position")) }.sortedBy { it.long("position") }
            Reply(201, favorites[r.groups[0].toLong()])
        }
        route("GET", "members/(\\d+)/followed_items/show") { r ->
            val ids = followed["${r.groups[0]}/show"].orEmpty()
            Reply(200, shows.filter { it["id"] in ids }.map { it.pub() + ("following" to true) }.ordered(r.query["order_by"]))
        }
        route("POST", "members/(\\d+)/followed_items/(show|playlist)/(\\d+)") { r ->
            find(if (r.groups[1] == "show") shows else playlists, r, 2) {
                followed.getOrPut("${r.groups[0]}/${r.groups[1]}") { ConcurrentHashMap.newKeySet() }.add(it.long("id"))
                Reply(201)
            }
        }
        route("DELETE", "members/(\\d+)/followed_items/(show|playlist)/(\\d+)") { r ->
            if (followed["${r.groups[0]}/${r.groups[1]}"]?.remove(r.groups[2].toLong()) == true) Reply(200) else Reply(404, errors("item", "is not followed"))
        }

        // playlists, curators, shows, episodes and events
        route("GET", "playlists") { r -> Reply(200, playlists.map { playlist(it) }.ordered(r.query["order_by"]).page(r)) }
        route("POST", "playlists/upvote/play") { r ->
            val ids = who(r)?.let { votes[it] }.orEmpty().filter { it.value }.map { it.key[0] }.distinct()
            Reply(200, mapOf("last_tracks" to true, "tracks" to ids.map { id -> track(tracks.first { it["id"] == id }, r.host) }))
        }
        route("POST", "playlists/(\\d+)/play") { r -> find(playlists, r, 0) { Reply(200, mapOf("last_tracks" to true, "tracks" to trackList(it, r.host))) } }
        route("GET", "playlists/([^/]+)") { r -> find(playlists, r, 0) { Reply(200, playlist(it)) } }
        route("GET", "curators/([^/]+)") { r -> find(table("curators"), r, 0) { Reply(200, it) } }
        route("GET", "curators/([^/]+)/playlists") { r ->
            find(table("curators"), r, 0) { c -> Reply(200, playlists.filter { it["_curator_id"] == c["id"] }.map { playlist(it) }.page(r)) }
        }
        route("GET", "shows") { r ->
            val filter = r.query["facets[channel_filter_name][]"]?.let { name -> table("channel_filters").find { it["name"] == name || it["key"] == name } }
            val inFilter = filter?.let { f -> channels.filter { (it["channel_filter_ids"] as List<*>).contains(f["id"]) }.map { it["id"] } }
            Reply(200, mapOf("results" to shows.filter { s -> inFilter == null || (s["_channel_ids"] as List<*>).any { it in inFilter } }.map { it.pub() }.page(r)))
        }
        route("GET", "shows/([^/]+)") { r -> find(shows, r, 0) { Reply(200, it.pub()) } }
        route("GET", "shows/([^/]+)/episodes") { r -> find(shows, r, 0) { s -> Reply(200, table("episodes").filter { it["show_id"] == s["id"] }.map { episode(it, r.host) }.page(r)) } }
        route("GET", "shows/([^/]+)/episodes/([^/]+)") { r ->
            find(shows, r, 0) { s -> find(table("episodes").filter { it["show_id"] == s["id"] }, r, 1) { Reply(200, episode(it, r.host)) } }
        }
        route("GET", "events") { Reply(200, table("events").map { event(it) }) }
        route("GET", "events/upcoming") { r ->
            val now = Instant.now()
            Reply(200, table("events").filter { Instant.parse(it["start_at"] as String).isAfter(now) }.take(r.query["limit"]?.toIntOrNull() ?: 10).map { event(it) })
        }

        // search
        route("GET", "search") { r ->
            fun set(items: List<Obj>) = mapOf("total" to items.size, "items" to items.take(10))
            Reply(200, mapOf("channels" to set(channels.matching(r).map { it.pub() }), "shows" to set(shows.matching(r).map { it.pub() }),
                "playlists" to set(playlists.matching(r).map { playlist(it) })))
        }
        route("GET", "search/playlists") { r -> Reply(200, mapOf("results" to playlists.matching(r).map { playlist(it) }.page(r))) }
        route("GET", "search/channels") { r -> Reply(200, channels.matching(r).map { it.pub() }.page(r)) }
        route("GET", "search/shows") { r -> Reply(200, shows.matching(r).map { it.pub() }.page(r)) }

        // plans, premium pass and subscriptions: unpaid unless a test set premium
        route("GET", "plans/all/mobile/([^/]+)") { Reply(200, table("plans")) }
        // the plan on offer, whose key a purchase of its products is sent under
        route("GET", "plans/active/mobile/([^/]+)") { Reply(200, table("plans").first()) }
        route("(GET|POST)", "members/(\\d+)/premium_pass/([^/]+)") { r -> Reply(200, premiumPass(r.groups[0].toLong())) }
        route("GET", "members/(\\d+)/subscriptions/active") { r -> Reply(200, subscriptions(r.groups[0].toLong())) }
        route("GET", "members/(\\d+)/subscriptions/payments/(\\d+)") { Reply(404, errors("payment", "not found")) }
        route("POST", "members/([^/]+)/subscriptions/mobile/([^/]+)/([^/]+)") { Reply(402, errors("purchase", "cannot be verified")) }

        // settings, qualities, data preferences, notifications
        route("GET", "setting_groups/([^/]+)") { r -> Reply(200, table("setting_groups").filter { it["key"] == r.groups[0] }) }
        route("GET", "qualities") { r ->
            val connection = r.query["X-Connection-Class"]
            Reply(200, table("qualities").filter { r.query["all"] == "true" || connection == null || it["_connection_class"] == connection }.map { it.pub() })
        }
        // the member's quality per connection class: the stored choice, else the class's default quality in the data
        route("GET", "members/(\\d+)/preferred_qualities") { r ->
            val chosen = preferredQualities[r.groups[0].toLong()].orEmpty()
            Reply(200, table("qualities").filter { it["is_default"] == true }.map { quality ->
                chosen[quality["_connection_class"] as String] ?: mapOf("quality_id" to quality["id"],
                    "connection_class" to quality["_connection_class"], "client_device_category" to quality["_client_device_category"])
            })
        }
        route("POST", "members/(\\d+)/preferred_quality") { r ->
            val id = r.form["quality_id"]?.toLongOrNull()
            if (table("qualities").none { it["id"] == id }) return@route invalid("quality_id", "is unknown")
            val setting = mapOf("quality_id" to id, "connection_class" to r.form["connection_class"].orEmpty(), "client_device_category" to r.form["client_device_category"])
            preferredQualities.merge(r.groups[0].toLong(), mapOf(setting["connection_class"] as String to setting)) { a, b -> a + b }
            Reply(201)
        }
        route("GET", "members/(\\d+)/data_preferences") { r ->
            val id = r.groups[0].toLong()
            Reply(200, dataPreferences[id] ?: mapOf("consented_at" to null, "newsletters" to false, "marketing_and_promotions" to false,
                "personalize_ads" to false, "gdpr" to true, "member_id" to id, "network_id" to 1))
        }
        route("PUT", "members/(\\d+)/data_preferences") { r ->
            @Suppress("UNCHECKED_CAST")
            val prefs = (r.body as? Obj)?.get("data_preference") as? Obj ?: return@route invalid("data_preference", "is missing")
            dataPreferences[r.groups[0].toLong()] = prefs + mapOf("member_id" to r.groups[0].toLong(), "network_id" to 1L)
            Reply(200)
        }
        route("GET", "mobile/notification") { Reply(200, mobileNotification) }

        // listen history and skips
        route("GET", "listen_history") { r ->
            val (column, id) = context(r)
            val member = who(r)
            val mine = synchronized(history) { history.filter { it["_member"] == member && it[column] == id } }
            Reply(200, mine.map { h -> mapOf("playedAtSeconds" to h["playedAtSeconds"], "track" to track(tracks.first { it["id"] == h["_track"] }, r.host)) })
        }
        route("POST", "listen_history") { r ->
            val (column, id) = context(r)
            val track = r.query["track_id"]?.toLongOrNull()
            if (tracks.none { it["id"] == track }) return@route invalid("track_id", "is unknown")
            synchronized(history) { history.add(0, mapOf("_member" to who(r), column to id, "_track" to track, "playedAtSeconds" to Instant.now().epochSecond)) }
            Reply(201)
        }
        route("GET", "skip_rulesets/active") { Reply(200, data["skip_ruleset"]) }
        route("POST", "skip_events") { r ->
            val rules = data["skip_ruleset"] as Obj
            val window = rules.long("window_seconds")
            val now = Instant.now().epochSecond
            val recent = skips.getOrPut(who(r) ?: 0L) { mutableListOf() }
            val remaining = synchronized(recent) {
                recent.removeAll { it <= now - window }
                if (recent.size < rules.long("max_skips")) recent.add(now)
                (rules.long("max_skips") - recent.size).toInt()
            }
            Reply(201, mapOf("skips_remaining" to remaining, "expires_at" to Instant.ofEpochSecond((recent.minOrNull() ?: now) + window).toString()))
        }

        // offline, ping, performance events
        route("GET", "offline/check") { Reply(200, data["offline"]) }
        route("POST", "offline/fetch") { r ->
            if (!isPremium(r)) return@route Reply(403, errors("offline", "needs premium"))
            val request = r.body as? Obj ?: return@route invalid("request", "is missing")
            val source = (request["channel_id"]?.let { id -> channels.find { it["id"] == id } } ?: request["playlist_id"]?.let { id -> playlists.find { it["id"] == id } })
                ?: return@route invalid("channel_id", "is unknown")
            val cached = (request["cached_track_ids"] as? List<*>).orEmpty()
            val all = (source["_track_ids"] as List<*>).map { id -> tracks.first { it["id"] == id } }
            val batch = mutableListOf<Obj>()
            for (track in all.filter { it["id"] !in cached }) {
                if (batch.sumOf { it.long("length") } >= request.long("target_duration_seconds")) break
                batch.add(track)
            }
            Reply(200, mapOf("total_duration_seconds" to all.sumOf { it.long("length") }, "duration_seconds" to batch.sumOf { it.long("length") },
                "content_size_bytes" to WAV.size.toLong() * batch.size, "tracks" to batch.map { t ->
                    mapOf("id" to t["id"], "artist" to t["display_artist"], "title" to t["display_title"], "duration_seconds" to t["length"], "image_url" to null,
                        "content_url" to audioUrl(r.host, t), "content_size_bytes" to WAV.size.toLong(), "content_expiry" to Instant.now().plusSeconds(30L * 86400).toEpochMilli())
                }))
        }
        route("GET", "ping") { Reply(200, mapOf("time" to Instant.now().toString())) }
        route("POST", "performance_events") { r ->
            if (r.body !is List<*>) return@route invalid("events", "must be a list")
            synchronized(received) { received.addAll(r.body) }
            Reply(201)
        }
    }

    private fun route(method: String, path: String, handle: (Req) -> Reply) {
        routes.add(Route(method, Regex(path), handle))
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.trim('/')
            val matches = routes.mapNotNull { route -> route.path.matchEntire(path)?.let { route to it } }
            val (route, match) = matches.find { (route, _) -> Regex(route.method).matches(exchange.requestMethod.replace("HEAD", "GET")) }
                ?: return respond(exchange, Reply(if (matches.isEmpty()) 404 else 405, errors("path", "is not served")))
            val connection = exchange.requestHeaders.getFirst("X-Connection-Class")
            val query = decode(exchange.requestURI.rawQuery) + listOfNotNull(connection?.let { "X-Connection-Class" to it })
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val form = if (type.startsWith("application/x-www-form-urlencoded")) decode(text) else emptyMap()
            val body = if (type.startsWith("application/json") && text.isNotBlank()) longs(json.fromJson(text)) else null
            val key = query["api_key"] ?: form["api_key"] ?: exchange.requestHeaders.getFirst("Authorization")?.substringAfterLast(' ')
            val req = Req(match.groupValues.drop(1), query, form, body,
                exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port", key)
            route.handle(req).also { req.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) } }
        } catch (e: Exception) {
            Reply(400, errors("request", e.toString()))
        }
        respond(exchange, reply)
    }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        val bytes = reply.bytes ?: json.toJson(reply.json).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply.bytes != null) "audio/wav" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
        exchange.responseBody.use { if (exchange.requestMethod != "HEAD") it.write(bytes) }
    }

    private fun member(email: String?, password: String): Member {
        val salt = UUID.randomUUID().toString().take(8)
        return Member(nextMemberId.incrementAndGet(), email, salt, hash(salt, password)).also { members[it.id] = it }
    }

    private fun session(member: Member, key: String = UUID.randomUUID().toString().also { sessions[it] = member.id }): Obj =
        mapOf("key" to key, "member" to mapOf("id" to member.id, "email" to member.email, "api_key" to member.apiKey, "unregistered" to (member.email == null),
            "subscriptions" to subscriptions(member.id)))

    /** A member's active subscriptions: one to the premium service (its plan, its term ending on 7 January 2030, a trial when the test said so) when a test set premium, else none. */
    private fun subscriptions(id: Long): List<Obj> = if (id !in premium) emptyList() else listOf(mapOf("id" to id, "auto_renew" to false,
        "status" to "active", "starts_on" to null, "expires_on" to "2030-01-07", "term_unit" to "month", "term_duration" to 1, "trial" to (id in trials),
        "services" to listOf(mapOf("key" to "premium", "id" to 1, "name" to "Premium")), "plan" to mapOf("key" to "jazzradio-premium", "id" to 1, "name" to "Premium"),
        "payments" to emptyList<Any>()))

    /** The signed-in member, from the api_key (a member's key or a session key) or the Authorization header. */
    private fun who(r: Req): Long? = r.key?.let { key -> members.values.find { it.apiKey == key }?.id ?: sessions[key] }

    private fun isPremium(r: Req) = who(r)?.let { it in premium } == true

    private fun premiumPass(memberId: Long): Obj =
        if (memberId in premium) mapOf("status" to "active", "activated_at" to Instant.now().toString(), "expires_at" to Instant.now().plusSeconds(30L * 86400).toString(), "duration_days" to 30)
        else mapOf("status" to "inactive", "activated_at" to null, "expires_at" to null, "duration_days" to 0)

    private fun nowPlaying(channel: Obj): Obj {
        val (track, startedAt) = current(channel)
        return mapOf("channel_id" to channel["id"], "channel_key" to channel["key"], "current_track" to mapOf("id" to track["id"],
            "display_artist" to track["display_artist"], "display_title" to track["display_title"],
            "start_time" to Instant.ofEpochSecond(startedAt).toString(), "duration" to track.long("length").toFloat()))
    }

    /** The channel plays its tracks in a loop since the epoch: the one playing now and when it started. */
    private fun current(channel: Obj): Pair<Obj, Long> {
        val list = (channel["_track_ids"] as List<*>).map { id -> tracks.first { it["id"] == id } }
        val now = Instant.now().epochSecond
        var start = now - now % list.sumOf { it.long("length") }
        for (track in list) {
            if (now < start + track.long("length")) return track to start
            start += track.long("length")
        }
        return list.first() to start
    }

    private fun routine(channel: Obj, tuneIn: Boolean, host: String): Obj {
        val list = trackList(channel, host)
        val from = if (tuneIn) list.indexOfFirst { it["id"] == current(channel).first["id"] } else 0
        return mapOf("routine_id" to channel["id"], "channel_id" to channel["id"], "expires_on" to Instant.now().plusSeconds(3600).toString(),
            "tracks" to list.drop(from) + list.take(from))
    }

    /** The member's listen history on the channel gets the track that [routine] starts with: the one the app plays from it. */
    private fun played(r: Req, routine: Obj): Obj = routine.also {
        val member = who(r) ?: return@also
        val track = ((routine["tracks"] as List<*>).firstOrNull() as? Obj ?: return@also)["id"]
        synchronized(history) { history.add(0, mapOf("_member" to member, "channel_id" to routine["channel_id"], "_track" to track, "playedAtSeconds" to Instant.now().epochSecond)) }
    }

    private fun trackList(owner: Obj, host: String) = (owner["_track_ids"] as List<*>).map { id -> track(tracks.first { it["id"] == id }, host) }

    /** votes stays null: the app reads voters from filters whose hashing this server doesn't know. */
    private fun track(track: Obj, host: String): Obj =
        track + mapOf("content" to mapOf("assets" to listOf(mapOf("size" to WAV.size.toLong(), "url" to audioUrl(host, track))),
            "interactive" to false, "length" to track.long("length").toDouble(), "offset" to 0.0), "votes" to null)

    private fun audioUrl(host: String, track: Obj) = "http://$host/audio/${track["id"]}.wav"

    private fun playlist(playlist: Obj): Obj = playlist.pub() + ("curator" to table("curators").find { it["id"] == playlist["_curator_id"] })

    /** An event as the app reads it: with its show, and the channels that air the show. */
    private fun event(event: Obj): Obj = event.pub() + ("show" to shows.find { it["id"] == event["show_id"] }?.let { show ->
        show.pub() + ("channels" to (show["_channel_ids"] as List<*>).map { id -> channels.first { it["id"] == id }.pub() })
    })

    private fun episode(episode: Obj, host: String): Obj = episode.pub() + ("tracks" to trackList(episode, host))

    private fun context(r: Req): Pair<String, Long?> =
        if (r.query.containsKey("channel_id")) "channel_id" to r.query["channel_id"]?.toLongOrNull() else "playlist_id" to r.query["playlist_id"]?.toLongOrNull()

    /** Finds the row whose id or slug is path group [group], or answers 404. */
    private fun find(rows: List<Obj>, r: Req, group: Int, found: (Obj) -> Reply): Reply {
        val value = r.groups[group]
        return rows.find { it["id"] == value.toLongOrNull() || it["slug"] == value }?.let(found) ?: Reply(404, errors("id", "$value not found"))
    }

    private fun List<Obj>.matching(r: Req): List<Obj> {
        val q = r.query["q"].orEmpty().trim()
        return filter { row -> listOf("name", "description", "key", "slug").any { (row[it] as? String)?.contains(q, ignoreCase = true) == true } }
    }

    private fun <T> List<T>.page(r: Req): List<T> {
        val perPage = r.query["per_page"]?.toIntOrNull() ?: 25
        val page = r.query["page"]?.toIntOrNull() ?: 1
        // The paging headers that the app reads a page's place from; an empty list is one page.
        r.headers += mapOf(
            "Paginate-Page" to "$page", "Paginate-Pages" to "${((size + perPage - 1) / perPage).coerceAtLeast(1)}",
            "Paginate-PerPage" to "$perPage", "Paginate-Records" to "$size",
        )
        return drop((page - 1).coerceAtLeast(0) * perPage).take(perPage)
    }

    /** order_by names a field, "-field" or "field desc" sorts down. */
    private fun List<Obj>.ordered(orderBy: String?): List<Obj> {
        val field = orderBy?.removePrefix("-")?.substringBefore(' ') ?: return this
        @Suppress("UNCHECKED_CAST")
        val sorted = sortedWith(compareBy { it[field] as? Comparable<Any> })
        return if (orderBy.startsWith("-") || orderBy.endsWith(" desc")) sorted.reversed() else sorted
    }

    private fun Obj.pub(): Obj = filterKeys { !it.startsWith("_") }

    private fun Obj.long(key: String): Long = (this[key] as Number).toLong()

    private fun invalid(field: String, message: String) = Reply(422, errors(field, message))

    private fun errors(field: String, message: String): Obj = mapOf("errors" to mapOf(field to listOf(message)))

    companion object {
        /** One second of silence, 8 kHz 8-bit mono WAV: the audio every stream URL serves. */
        val WAV: ByteArray = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt(36 + 8000).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(8000)
            repeat(8000) { put(0x80.toByte()) }
        }.array()

        fun hash(salt: String, password: String): String =
            MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray()).joinToString("") { "%02x".format(it) }

        private fun decode(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Moshi reads every number as a Double: whole ones become Longs so ids compare and print as ids. */
        private fun longs(value: Any?): Any? = when (value) {
            is Double -> if (value % 1.0 == 0.0) value.toLong() else value
            is Map<*, *> -> value.entries.associate { it.key as String to longs(it.value) }
            is List<*> -> value.map { longs(it) }
            else -> value
        }

        /** Port: first argument or -Dobrezo.server.port (8077); data: -Dobrezo.server.data. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: System.getProperty("obrezo.server.port", "8077").toInt()
            val server = ObreZoServer(port, File(System.getProperty("obrezo.server.data", "stubs/server/data.json"))).start()
            println("ObreZo service stand-in on http://127.0.0.1:${server.port}/")
        }
    }
}
