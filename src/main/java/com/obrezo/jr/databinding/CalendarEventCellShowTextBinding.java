/*
 * Binds the text part of a calendar cell to typed fields. bind takes the container view, casts it
 * to its LinearLayout root and finds each label and button under it by id; the result can be used
 * alone or nested inside CalendarEventCellBinding, which calls bind on the container it finds.
 */
package com.obrezo.jr.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of a calendar cell's show text: title, tag line, time, channel, the on-air label
 * and the play and pause buttons.
 */
public final class CalendarEventCellShowTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView showTitleLabel;

  @NonNull
  public final TextView tagLineLabel;

  @NonNull
  public final TextView showTimeLabel;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final TextView onAirLabel;

  /**
   * The play and pause buttons are held as plain View, so callers can use only View methods on
   * them unless they cast.
   */
  @NonNull
  public final View playButton;

  @NonNull
  public final View pauseButton;

  private CalendarEventCellShowTextBinding(@NonNull LinearLayout rootView, @NonNull TextView showTitleLabel, @NonNull TextView tagLineLabel, @NonNull TextView showTimeLabel, @NonNull TextView channelLabel, @NonNull TextView onAirLabel, @NonNull View playButton, @NonNull View pauseButton) {
    this.rootView = rootView;
    this.showTitleLabel = showTitleLabel;
    this.tagLineLabel = tagLineLabel;
    this.showTimeLabel = showTimeLabel;
    this.channelLabel = channelLabel;
    this.onAirLabel = onAirLabel;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventCellShowTextBinding bind(@NonNull View view) {
    // Arguments follow the constructor's order; the view passed in must be the LinearLayout
    // itself, not a parent of it.
    return new CalendarEventCellShowTextBinding((LinearLayout) view,
        view.findViewById(R.id.showTitleLabel), view.findViewById(R.id.tagLineLabel),
        view.findViewById(R.id.showTimeLabel), view.findViewById(R.id.channelLabel),
        view.findViewById(R.id.onAirLabel), view.findViewById(R.id.playButton),
        view.findViewById(R.id.pauseButton));
  }
}
