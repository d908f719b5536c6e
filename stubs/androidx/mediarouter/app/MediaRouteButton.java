// Stand-in for androidx.mediarouter's MediaRouteButton (the Cast route picker; mediarouter is not
// served): a plain view, so layouts and bindings that hold one can be built.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
  private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();
  private boolean alwaysVisible;

  public MediaRouteButton(Context context) {
    super(context);
  }

  public MediaRouteButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Whether the button shows even when no route is available. */
  public void setAlwaysVisible(boolean alwaysVisible) {
    this.alwaysVisible = alwaysVisible;
    setVisibility(VISIBLE);
  }

  public void setDialogFactory(MediaRouteDialogFactory factory) {
    dialogFactory = factory;
  }
}
