/*
 * Binds a calendar cell layout to typed fields. bind looks up the art image, the follow toggle and
 * a nested text container, wraps that container in its own CalendarEventCellShowTextBinding, and
 * hands all of them to the private constructor together with the root.
 */
package com.obrezo.jr.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of a calendar cell (calendar_event_cell): the show's art, its text and the follow
 * toggle.
 */
public final class CalendarEventCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView showArtImageView;

  @NonNull
  public final CalendarEventCellShowTextBinding calendarEventCellShowText;

  @NonNull
  public final CompoundButton followShowButton;

  private CalendarEventCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView showArtImageView, @NonNull CalendarEventCellShowTextBinding calendarEventCellShowText, @NonNull CompoundButton followShowButton) {
    this.rootView = rootView;
    this.showArtImageView = showArtImageView;
    this.calendarEventCellShowText = calendarEventCellShowText;
    this.followShowButton = followShowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventCellBinding bind(@NonNull View view) {
    // The root must be a LinearLayout or the cast throws; each child is found by id under that
    // root, and the text part is bound from its own container view.
    return new CalendarEventCellBinding((LinearLayout) view,
        view.findViewById(R.id.showArtImageView),
        CalendarEventCellShowTextBinding.bind(view.findViewById(R.id.calendarEventCellShowText)),
        view.findViewById(R.id.followShowButton));
  }
}
