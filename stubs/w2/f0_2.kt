// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// w2.f0_2: a node of a tree; w is its lookahead root, null when it has none.
package w2

class f0_2 {
    @JvmField
    var w: f0_2? = null
}
