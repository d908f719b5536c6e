/*
 * Marks a ContentItem subtype with an interface that adds no members.
 */
package app.ui.base;

import app.channel.state.ContentItem;

public interface Observer extends ContentItem {
}
