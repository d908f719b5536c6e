// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// av.f_2: a job that runs the cleaner on one url.
package av

class f_2(
    private val executor: app.common2.s1_2,
    private val url: String,
    private val cleaner: (String) -> Unit,
    private val kind: Int,
) : Runnable {
    override fun run() {
        cleaner(url)
    }
}
