/*
 * Content type that is both a ContentItem2 and a ContentState, and also has a name.
 */
package app.playback.content;

import app.artwork.ContentState;

import app.channel.state.ContentItem2;

public interface Named extends ContentItem2, ContentState {

    String getName();
}
