/*
 * Binds a layout whose root type varies. It stores the root as a ViewGroup together with five
 * other views and a mode supplied by the caller, which getRoot uses to cast the root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootSwitchBinding implements ViewBinding {
  public final ViewGroup root;
  public final View first;
  public final View second;
  public final View third;
  public final View fourth;
  public final View fifth;
  public final int mode;

  public RootSwitchBinding(ViewGroup root, View first, View second, View third, View fourth,
      View fifth, int mode) {
    this.mode = mode;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Mode 0 expects a LinearLayout, mode 1 a ScrollView, and any other value a FrameLayout. A
    // root of another type, for example a FrameLayout with mode 0, throws ClassCastException here.
    switch (mode) {
      case 0:
        return (LinearLayout) root;
      case 1:
        return (ScrollView) root;
      default:
        return (FrameLayout) root;
    }
  }
}
