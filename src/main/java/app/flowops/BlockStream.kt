package app.flowops

import kotlinx.coroutines.flow.Flow

/** The flow that the combined playlists block builds, collected as it is. */
class BlockStream(private val block: Flow<Any?>) : Flow<Any?> by block
