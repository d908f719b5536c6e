/*
 * Loads one playlist and its tags by id. It runs a PlaylistLoader query on the DAO's database, and
 * only when that returns a row does it run a TagLookupCallable query for the same id and combine
 * both results through PlaylistRepository.withTags.
 */
package app.db;

import java.util.List;
import java.util.concurrent.Callable;

import app.model3.PlaylistWithTags;

import dbutil.FragmentComponentUtil;

import lookup.TagLookupCallable;

public final class LoadItemsCall implements Callable {
    public final long $id;
    public final PlaylistRepository this$0;

    public LoadItemsCall(PlaylistRepository playlistRepository, long id) {
        this.this$0 = playlistRepository;
        this.$id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        PlaylistWithTags playlistWithTags = (PlaylistWithTags) FragmentComponentUtil.execute(this.this$0.dao.database, true, true, new PlaylistLoader(this.$id, this.this$0.dao, 0));
        if (playlistWithTags != null) {
            return PlaylistRepository.withTags(playlistWithTags, (List) FragmentComponentUtil.execute(this.this$0.dao.database, true, false, new TagLookupCallable(2, this.$id)));
        }
        // If no playlist is found, the result is null and the tag query is never run.
        return null;
    }
}
