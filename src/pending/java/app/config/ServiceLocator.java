/*
 * Holds two shared static objects that are built once, when the class is first loaded.
 */
package app.config;

import app.common.MultiHolder;
import app.common2.QueueItem;

public abstract class ServiceLocator {
    public static final MultiHolder defaultFormatter = new MultiHolder(12);
    public static final QueueItem defaultConverter = new QueueItem(20);
}
