// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// ws.p0_2: a network response callback.
package ws

interface p0_2 {
    fun j(url: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?)
}
