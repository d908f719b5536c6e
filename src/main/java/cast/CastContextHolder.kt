package cast

import android.content.Context

/** Holds the application context that the player starts and stops its service with. */
class CastContextHolder(val context: Context)
