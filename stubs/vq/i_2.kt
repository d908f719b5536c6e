// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// vq.i_2: a transport context (backend name, extras, priority).
package vq

data class i_2(val backendName: String, val extras: ByteArray?, val priority: sq.d_2)
