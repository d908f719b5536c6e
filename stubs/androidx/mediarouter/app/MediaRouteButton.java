// Stand-in for androidx.mediarouter's MediaRouteButton (the Cast route picker; mediarouter is not
// served): a plain view, so layouts and bindings that hold one can be built.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
  public MediaRouteButton(Context context) {
    super(context);
  }

  public MediaRouteButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
