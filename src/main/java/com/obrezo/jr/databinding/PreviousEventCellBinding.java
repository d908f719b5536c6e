/*
 * Binds an episode row layout to typed fields. bind casts the row view to its LinearLayout root,
 * finds the art, the play/pause button and the four text views under it by id, and passes them to
 * the private constructor; getRoot gives back that same row view.
 */
package com.obrezo.jr.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of an episode row: the show's art, the play/pause button and the title, tag line,
 * air date and duration texts.
 */
public final class PreviousEventCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView artImageView;

  /**
   * A single ImageButton serves for both play and pause, unlike the calendar cell's separate play
   * and pause views.
   */
  @NonNull
  public final ImageButton playPauseImageButton;

  @NonNull
  public final TextView showTitleTextView;

  @NonNull
  public final TextView tagLineTextView;

  @NonNull
  public final TextView airedOnTextView;

  @NonNull
  public final TextView durationTextView;

  private PreviousEventCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView artImageView, @NonNull ImageButton playPauseImageButton, @NonNull TextView showTitleTextView, @NonNull TextView tagLineTextView, @NonNull TextView airedOnTextView, @NonNull TextView durationTextView) {
    this.rootView = rootView;
    this.artImageView = artImageView;
    this.playPauseImageButton = playPauseImageButton;
    this.showTitleTextView = showTitleTextView;
    this.tagLineTextView = tagLineTextView;
    this.airedOnTextView = airedOnTextView;
    this.durationTextView = durationTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousEventCellBinding bind(@NonNull View view) {
    // Views are looked up under the row itself, so the ids must belong to this row's layout;
    // arguments follow the constructor's order.
    return new PreviousEventCellBinding((LinearLayout) view,
        view.findViewById(R.id.artImageView), view.findViewById(R.id.playPauseImageButton),
        view.findViewById(R.id.showTitleTextView), view.findViewById(R.id.tagLineTextView),
        view.findViewById(R.id.airedOnTextView), view.findViewById(R.id.durationTextView));
  }
}
