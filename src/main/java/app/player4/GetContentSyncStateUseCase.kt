package app.player4

import app.offline.cleanup.OfflineContentManager

/**
 * The offline sync screen's sync-state use case over the offline content manager ([repository]).
 * R8 gave its class the OfflineContentFlows name, which stands for another class; the reads that
 * PlaybackSyncAction makes through it wait with that file.
 */
class GetContentSyncStateUseCase(val repository: OfflineContentManager)
