// Stand-in for androidx.mediarouter's MediaRouteDialogFactory (mediarouter is not served): makes the
// Cast route controller dialog; by default a plain controller dialog with the default theme.
package androidx.mediarouter.app;

import android.content.Context;

public class MediaRouteDialogFactory {
    public MediaRouteControllerDialog onCreateControllerDialog(Context context) {
        return new MediaRouteControllerDialog(context, 0);
    }
}
