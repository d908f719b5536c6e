// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// app.common2.s1_2: the cleanup executor; c holds its executors.
package app.common2

class s1_2(@JvmField val c: Any?)
