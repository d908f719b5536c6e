// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// cb.c_2: a registry whose store (b) keeps the last cleanup time.
package cb

class c_2(@JvmField val b: Any?)
