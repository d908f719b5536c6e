// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// w2.w1_2: the set of nodes held by a u9.u_2.
package w2

class w1_2 : LinkedHashSet<f0_2>()
