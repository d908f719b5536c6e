// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// w2.t_2: the kind of invalidation a node is queued for.
package w2

enum class t_2 { LookaheadMeasured, LookaheadPlaced, Measured, Placed }
