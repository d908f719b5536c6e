// Stand-in for the Balloon tooltip library (not served): where a tooltip's arrow is placed.
package com.skydoves.balloon;

public enum ArrowPositionRules {
  ALIGN_BALLOON,
  ALIGN_ANCHOR
}
