package app.content3;

/**
 * The id of a piece of content: a channel's or a playlist's.
 */
public interface ContentId {
}
