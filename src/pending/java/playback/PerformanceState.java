/*
 * An interface extending ContentRef that adds no members of its own.
 */
package playback;

import app.core.ContentRef;

public interface PerformanceState extends ContentRef
{
}
