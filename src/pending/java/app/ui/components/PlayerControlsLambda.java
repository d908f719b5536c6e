/*
 * Captures the twelve values passed to ComponentsKt.TrackRow, including a Joda Duration and a
 * Track, plus three int words. It calls TrackRow with them in constructor order when invoked with
 * a Composer; the second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import channel.ContentItem;
import channel.Track;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import org.joda.time.Duration;

public final class PlayerControlsLambda implements Function2 {
   public final int $changed;
   public final int $changed1;
   public final boolean $color;
   public final Function0 $colorFromRes;
   public final int $contentDescription;
   public final List $content;
   public final float $contentColor;
   public final yx.c_2 $formatter;
   public final float $modifier;
   /**
    * This is a boxed Boolean, so unlike $color it can hold null, and it is passed on as is.
    */
   public final Boolean $onClick;
   public final Function0 $range;
   public final Track $speed;
   public final float $style;
   public final Duration $text;
   public final ContentItem $valueExpression;

   /**
    * The two Function0 values ($range in the sixth slot, $colorFromRes in the eleventh) and the
    * three floats are positional, so swapping same-typed arguments compiles silently.
    */
   public PlayerControlsLambda(Track speed, Duration text, ContentItem valueExpression, boolean color, Boolean onClick, Function0 range, float modifier, float contentColor, List content, float style, Function0 colorFromRes, yx.c_2 formatter, int changed, int changed1, int contentDescription) {
      this.$speed = speed;
      this.$text = text;
      this.$valueExpression = valueExpression;
      this.$color = color;
      this.$onClick = onClick;
      this.$range = range;
      this.$modifier = modifier;
      this.$contentColor = contentColor;
      this.$content = content;
      this.$style = style;
      this.$colorFromRes = colorFromRes;
      this.$formatter = formatter;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$contentDescription = contentDescription;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // Only the first word is forced with the lowest bit; $changed1 goes through
      // updateChangedFlags without it, and $contentDescription reaches TrackRow untouched.
      // Swapping $changed and $changed1 at the constructor would therefore change which word gets
      // forced.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
      ComponentsKt.TrackRow(this.$speed, this.$text, this.$valueExpression, this.$color, this.$onClick, this.$range, this.$modifier, this.$contentColor, this.$content, this.$style, this.$colorFromRes, this.$formatter, composer, changedFlags, changedFlags1, this.$contentDescription);
      return Unit.INSTANCE;
   }
}
