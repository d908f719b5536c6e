// Stand-in for the Balloon tooltip library (not served): told when a touch lands outside a balloon.
package com.skydoves.balloon;

import android.view.MotionEvent;
import android.view.View;

public interface OnBalloonOutsideTouchListener {
  void onBalloonOutsideTouch(View view, MotionEvent event);
}
