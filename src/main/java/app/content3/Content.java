/*
 * Joins the playback, image, state, entity and reference roles into one content type, whose
 * describe text names the label of the channel or playlist behind it.
 */
package app.content3;

import app.artwork.ContentState;
import app.channel.state.ImageSourceOwner;
import app.channel.state.Playable;
import app.compose.screens.StringUtils;
import app.entity.ContentEntity;
import model.ContentRef;

import kotlin.NoWhenBranchMatchedException;

public interface Content extends Playable, ImageSourceOwner, ContentState, ContentEntity, ContentRef {

    @Override
    default String describe() {
        if (this instanceof ChannelContent) {
            return StringUtils.join("ChannelContent(", ((ChannelContent) this).getChannel().getLabel(), ")");
        }
        if (this instanceof PlaylistContent) {
            return StringUtils.join("PlaylistContent(", ((PlaylistContent) this).getPlaylist().getLabel(), ")");
        }
        // Content that is neither ChannelContent nor PlaylistContent has no describe text, so the
        // call throws.
        throw new NoWhenBranchMatchedException();
    }

    String getName();
}
