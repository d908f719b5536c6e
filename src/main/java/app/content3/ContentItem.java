package app.content3;

import app.channel.state.ContentAvailability;

import java.util.Set;

/**
 * Read-only view of a content entry: id, title, availability, playability and categories.
 */
public interface ContentItem {
    long getId();

    ContentAvailability getAvailability();

    String getTitle();

    boolean isPlayable();

    Set getCategories();

    /**
     * A category a content entry can be tagged with in a list.
     */
    enum Category {
        FOLLOWED
    }
}
