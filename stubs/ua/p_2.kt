// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// ua.p_2: an asset store whose preferences (b) map each asset url to its expiry time.
package ua

class p_2(@JvmField val b: Any?)
