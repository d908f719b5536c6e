/*
 * Mutable pair of a View and a t0.p_2 value, both null until set.
 */
package app.player3;

import android.view.View;

public final class ViewDataHolder {
    public View view;
    public t0.p_2 data;
}
