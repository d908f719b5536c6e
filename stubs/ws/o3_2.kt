// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// ws.o3_2: the owner of a request, told of its response.
package ws

interface o3_2 {
    fun w(done: Boolean, status: Int, error: Throwable?, response: ByteArray?, name: String?, items: ArrayList<*>?)
}
