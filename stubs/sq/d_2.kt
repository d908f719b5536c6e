// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// sq.d_2: a transport priority.
package sq

enum class d_2 { DEFAULT, VERY_LOW, HIGHEST }
