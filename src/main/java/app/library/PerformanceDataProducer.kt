package app.library

/** The playlists pages' name for the source they list ([PlaylistDataSource]). */
typealias PerformanceDataProducer = PlaylistDataSource
