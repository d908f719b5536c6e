package app.player.session;

import app.log.TaggedLogger;

/**
 * Mutable holder pairing a tagged logger with a reassignable state value.
 */
public final class OfflinePlaylistHolder {
   public final TaggedLogger dataSource = new TaggedLogger("LocalOfflinePlaylistStateDataSourceImpl", null, null, 14);
   public Object state = lx.f0_2.a;
}
