// Stand-in for the Balloon tooltip library (not served): told when a balloon is dismissed.
package com.skydoves.balloon;

public interface OnBalloonDismissListener {
  void onBalloonDismiss();
}
