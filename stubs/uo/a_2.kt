// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// uo.a_2: the asset cleaner: it drops one url from the owner's asset store.
package uo

class a_2(private val owner: Any, private val kind: Int) : (String) -> Unit {
    override fun invoke(url: String) {
        val store = (owner as app.player.session.TrackPlaylistManager).trackSet as ua.p_2
        (store.b as cb.e_2).C()?.edit()?.remove(url)?.apply()
    }
}
