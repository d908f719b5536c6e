/*
 * Binds two RecyclerViews and treats the first one as the layout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  public RecyclerPairBinding(@NonNull RecyclerView recycler, @NonNull RecyclerView recycler2) {
    this.recycler = recycler;
    this.recycler2 = recycler2;
  }

  /**
   * Returns recycler. recycler2 can be reached only through its own field.
   */
  @Override
  @NonNull
  public View getRoot() {
    return recycler;
  }
}
