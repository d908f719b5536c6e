// Stand-in for the Balloon tooltip library (not served): a Builder that keeps the settings the app
// gives it. Nothing is drawn.
package com.skydoves.balloon;

import androidx.lifecycle.LifecycleOwner;

public class Balloon {
  public static class Builder {
    public int width;
    public int height;
    public ArrowPositionRules arrowPositionRules = ArrowPositionRules.ALIGN_BALLOON;
    public int backgroundColorRes;
    public int paddingHorizontalRes;
    public int paddingVerticalRes;
    public int arrowHeightRes;
    public int arrowWidthRes;
    public int cornerRadiusRes;
    public int elevationRes;
    public boolean dismissWhenClicked;
    public LifecycleOwner lifecycleOwner;
    public OnBalloonDismissListener onBalloonDismissListener;
    public OnBalloonOutsideTouchListener onBalloonOutsideTouchListener;

    public Builder setWidth(int value) {
      width = value;
      return this;
    }

    public Builder setHeight(int value) {
      height = value;
      return this;
    }

    public Builder setArrowPositionRules(ArrowPositionRules value) {
      arrowPositionRules = value;
      return this;
    }

    public Builder setBackgroundColorResource(int value) {
      backgroundColorRes = value;
      return this;
    }

    public Builder setPaddingHorizontalResource(int value) {
      paddingHorizontalRes = value;
      return this;
    }

    public Builder setPaddingVerticalResource(int value) {
      paddingVerticalRes = value;
      return this;
    }

    public Builder setArrowHeightResource(int value) {
      arrowHeightRes = value;
      return this;
    }

    public Builder setArrowWidthResource(int value) {
      arrowWidthRes = value;
      return this;
    }

    public Builder setCornerRadiusResource(int value) {
      cornerRadiusRes = value;
      return this;
    }

    public Builder setElevationResource(int value) {
      elevationRes = value;
      return this;
    }

    public Builder setDismissWhenClicked(boolean value) {
      dismissWhenClicked = value;
      return this;
    }

    public Builder setLifecycleOwner(LifecycleOwner value) {
      lifecycleOwner = value;
      return this;
    }

    public Builder setOnBalloonDismissListener(OnBalloonDismissListener value) {
      onBalloonDismissListener = value;
      return this;
    }

    public Builder setOnBalloonOutsideTouchListener(OnBalloonOutsideTouchListener value) {
      onBalloonOutsideTouchListener = value;
      return this;
    }
  }
}
