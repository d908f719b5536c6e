package app.bridge2

import app.playback2.ConfigRepositoryImpl

// Every variant keeps the same repository.
class OfflineModeHolder(
    @JvmField val offlineModeConfigRepository: ConfigRepositoryImpl,
    variant: Int,
)
