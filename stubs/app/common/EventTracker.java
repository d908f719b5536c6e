// Stand-in for the analytics SDK's event tracker that EventLogger reports to (not served); it keeps
// the tracked events in memory and sends nothing.
package app.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public final List<String> trackedNames = new ArrayList<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String name, int level, Map<String, ?> properties, boolean immediate, boolean internal) {
        trackedNames.add(name);
    }
}
