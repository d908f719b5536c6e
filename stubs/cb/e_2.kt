// Stand-in for an R8-minified library class whose members the merged methods of
// app.player.session.TrackPlaylistManager call (the library is not identified or not served in this
// shape); called members only.
// cb.e_2: a named shared-preferences store; C() opens it.
package cb

import android.content.Context
import android.content.SharedPreferences

class e_2(private val context: Context?, private val name: String) {
    fun C(): SharedPreferences? = context?.getSharedPreferences(name, Context.MODE_PRIVATE)
}
