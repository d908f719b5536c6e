/*
 * Abstract holder for a content entry's description text and boxed duration.
 */
package app.content3;

public abstract class ContentMetadata {

    public abstract String getDescription();

    public abstract Long getDuration();
}
