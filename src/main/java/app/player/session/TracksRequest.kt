package app.player.session

/** The player's request for more tracks is the replenish callback a producer fulfils once. */
typealias TracksRequest = TrackReplenishCallback
