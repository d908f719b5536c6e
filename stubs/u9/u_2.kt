// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// u9.u_2: a set of nodes waiting for a pass; s adds one.
package u9

class u_2 {
    @JvmField
    val b: Any = w2.w1_2()

    fun s(node: w2.f0_2) {
        (b as w2.w1_2).add(node)
    }
}
