/*
 * Holds every argument of one PlayerControls call so the Compose runtime can run it again later:
 * invoke takes the Composer as its first argument, ignores the second, rebuilds both flag words
 * and forwards the stored values in constructor order.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import channel.ContentItem;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to PlayerControls in constructor order. The two ContentItem fields, the two floats and
 * the two Function0 callbacks are interchangeable by type, so order is the only guard.
 */
public final class FilterLambda implements Function2 {
   public final int $changed;
   public final int $changed1;
   public final Function0 $colorFromRes;
   public final yx.c_2 $colors;
   public final Function0 $content;
   public final float $contentDescription;
   /**
    * Boxed Boolean, which may be null and is forwarded without a check.
    */
   public final Boolean $formatter;
   public final float $modifier;
   public final ContentItem $onClick;
   public final List $range;
   public final Set $shape;
   public final ContentItem $style;
   public final p1.d_2 $values;

   /**
    * Each parameter is stored in the field of the same position with no checks, so null references
    * pass straight through to PlayerControls.
    */
   public FilterLambda(ContentItem onClick, ContentItem style, Set shape, float modifier, float contentDescription, List range, Boolean formatter, Function0 content, Function0 colorFromRes, yx.c_2 colors, p1.d_2 values, int changed, int changed1) {
      this.$onClick = onClick;
      this.$style = style;
      this.$shape = shape;
      this.$modifier = modifier;
      this.$contentDescription = contentDescription;
      this.$range = range;
      this.$formatter = formatter;
      this.$content = content;
      this.$colorFromRes = colorFromRes;
      this.$colors = colors;
      this.$values = values;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      // A first argument that is not a Composer fails here with ClassCastException before anything
      // is forwarded.
      Composer composer = (Composer) o;
      // Bit 0 is ORed into the first flags word only; the second word goes through
      // updateChangedFlags unchanged.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      ComponentsKt.PlayerControls(this.$onClick, this.$style, this.$shape, this.$modifier, this.$contentDescription, this.$range, this.$formatter, this.$content, this.$colorFromRes, this.$colors, this.$values, composer, changedFlags, RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
      // Function2 must return an Object, so Unit.INSTANCE stands in for no result.
      return Unit.INSTANCE;
   }
}
