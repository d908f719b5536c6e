// Stand-in for the Balloon tooltip library (not served): a Builder that keeps the settings the app
// gives it. Nothing is drawn.
package com.skydoves.balloon;

import android.content.Context;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function0;

public class Balloon {
  public final Builder builder;
  public View anchor;

  public Balloon(Builder builder) {
    this.builder = builder;
  }

  /** Keeps the anchor the balloon would show above, [x] and [y] pixels off. */
  public void showAlignTop(View anchor, int x, int y) {
    // Opens no popup and ignores x and y, unlike the library, which shows the balloon above the
    // anchor at that offset.
    this.anchor = anchor;
  }

  public static class Builder {
    public Context context;
    public int textColorRes;
    public int textSizeRes;
    public boolean includeFontPadding = true;
    public CharSequence text;

    /**
     * The library's Builder always takes a Context; this one may be built without one, leaving
     * context null.
     */
    public Builder() {
    }

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * Keeps the raw resource id, like each *Resource setter here; the library resolves it through
     * its Context when set.
     */
    public Builder setTextColorResource(int value) {
      textColorRes = value;
      return this;
    }

    public Builder setTextSizeResource(int value) {
      textSizeRes = value;
      return this;
    }

    public Builder setIncludeFontPadding(boolean value) {
      includeFontPadding = value;
      return this;
    }

    public Builder setText(CharSequence value) {
      text = value;
      return this;
    }

    /** The dismiss listener as a Kotlin function. */
    public Builder setOnBalloonDismissListener(Function0<?> value) {
      onBalloonDismissListener = value::invoke;
      return this;
    }

    public Balloon build() {
      return new Balloon(this);
    }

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
