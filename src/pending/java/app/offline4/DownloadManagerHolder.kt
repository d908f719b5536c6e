package app.offline4

import j7.i_2

/**
 * Plain class, so equality is by holder instance, not by manager.
 */
class DownloadManagerHolder(val downloadManager: i_2)
