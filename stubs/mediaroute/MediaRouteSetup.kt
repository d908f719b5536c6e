// Stand-in for the Cast framework's media route button set-up (CastButtonFactory; Cast is not
// served): with no Cast routes to discover, the button is left as the layout made it.
package mediaroute

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
}
