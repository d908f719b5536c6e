package app.channel.state

import app.refresh.Refreshable

/** Content kept in the local caches (channel filters, playlists) and refreshed in the background. */
interface CacheableContent : Refreshable
