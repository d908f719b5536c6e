package app.offline

import android.content.Context

/** Holds the context the download service commands are started from. */
class DownloadServiceRequestSender(val context: Context)
