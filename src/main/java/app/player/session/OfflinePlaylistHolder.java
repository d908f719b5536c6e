/*
 * Holds a tagged logger and a replaceable set of Long values, initially empty.
 */
package app.player.session;

import app.log.TaggedLogger;

public final class OfflinePlaylistHolder {
   public final TaggedLogger dataSource = new TaggedLogger("LocalOfflinePlaylistStateDataSourceImpl", null, null);
   public java.util.Set<Long> state = kotlin.collections.SetsKt.emptySet();
}
