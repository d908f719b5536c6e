// Stand-in for androidx.mediarouter's MediaRouteControllerDialog (the Cast route controller dialog;
// mediarouter is not served): a plain dialog with the given theme, so the app's styled subclass builds.
package androidx.mediarouter.app;

import android.content.Context;
import androidx.appcompat.app.AppCompatDialog;

public class MediaRouteControllerDialog extends AppCompatDialog {
    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }
}
