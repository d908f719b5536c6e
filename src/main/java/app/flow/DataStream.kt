package app.flow

import kotlinx.coroutines.flow.Flow

/** One of the flows that the playlists pages combine: their stored playlists and the cache's completion flag. */
typealias DataStream = Flow<Any?>
