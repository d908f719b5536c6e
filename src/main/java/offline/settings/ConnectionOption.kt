package offline.settings

import androidx.annotation.StringRes
import app.offline.cleanup.SyncNetwork

/** A network choice on the offline settings screen: the networks it allows and its label. */
data class ConnectionOption(val connection: SyncNetwork, @StringRes val label: Int)
