/*
 * Builds a short debug label for a content reference by checking its concrete type: a channel is
 * labelled by its key, a playlist or show by its slug, each joined onto its type name.
 */
package app.content;

import app.compose.screens.StringUtils;

import model.ContentRef;

import kotlin.NoWhenBranchMatchedException;

public interface ContentDescribable extends ContentRef {
    @Override
    default String describe() {
        if (this instanceof ChannelContent) {
            return StringUtils.join("ChannelContent(", ((ChannelContent) this).getChannel().getKey(), ")");
        }
        if (this instanceof PlaylistContent) {
            return StringUtils.join("PlaylistContent(", ((PlaylistContent) this).getPlaylist().getSlug(), ")");
        }
        // Only the three known content types are handled, so any other implementer throws here and
        // a new type needs its own branch.
        if (!(this instanceof ShowContent)) {
            throw new NoWhenBranchMatchedException();
        }
        return StringUtils.join("ShowContent(", ((ShowContent) this).getShow().getSlug(), ")");
    }
}
