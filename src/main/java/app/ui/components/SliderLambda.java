/*
 * Captures the thirteen values passed to ComponentsKt.Slider and calls Slider with them in
 * constructor order when invoked with a Composer. The second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderLambda implements Function2 {
   public final long $color;
   public final long $content;
   public final float $endFraction;
   public final Modifier $onClick;
   public final int $range;
   public final float $shape;
   public final ClosedFloatingPointRange $start;
   public final float $startFraction;
   public final long $style;
   public final Function1 $trackHeight;
   public final float $value;

   /**
    * The trailing changed argument is not kept; invoke uses a fixed flags constant instead.
    */
   public SliderLambda(float value, Function1 trackHeight, Modifier onClick, ClosedFloatingPointRange start, int range, float startFraction, float endFraction, long content, long contentDescription, long color, long style, float shape, float modifier, int changed) {
      this.$value = value;
      this.$trackHeight = trackHeight;
      this.$onClick = onClick;
      this.$start = start;
      this.$range = range;
      this.$startFraction = startFraction;
      this.$endFraction = endFraction;
      this.$content = content;
      this.$contentDescription = contentDescription;
      this.$color = color;
      this.$style = style;
      this.$shape = shape;
      this.$modifier = modifier;
   }

   /**
    * Declared after the constructor, yet assigned in it like the fields above.
    */
   public final long $contentDescription;
   public final float $modifier;

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // 1769857 is odd, so the lowest bit, the force flag, is set on every call.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1769857);
      // Five floats and four longs are positional here. Swapping, say, $content and $color at the
      // constructor compiles but changes which long each Slider slot receives. The trailing 0 is
      // fixed.
      ComponentsKt.Slider(this.$value, this.$trackHeight, this.$onClick, this.$start, this.$range, this.$startFraction, this.$endFraction, this.$content, this.$contentDescription, this.$color, this.$style, this.$shape, this.$modifier, composer, changedFlags, 0);
      return Unit.INSTANCE;
   }
}
