/*
 * Mutable pair of a loose payload object and a raw item list.
 */
package app.networksettings;

import java.util.List;

public final class SyncResult {
    public Object payload;
    public List items;
}
