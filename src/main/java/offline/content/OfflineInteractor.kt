package offline.content

import app.offline.cleanup.OfflineContentManager

/** The offline content, as the graph hands it out (AppComponent.offlineInteractor()); nothing reads it yet. */
class OfflineInteractor(val offlineContentManager: OfflineContentManager, val kind: Int)
