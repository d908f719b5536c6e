/*
 * Keeps a Modifier, a ContentItem from app.content3, an int, a List, two Function3 values and two
 * Function0 values, with two int words. It replays them whenever invoked with a Composer; the
 * second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.content3.ContentItem;
import kotlin.jvm.functions.Function3;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to drawImageCell. The constructor order matches the call order, and the two Function3
 * values and the two Function0 values can be swapped without a compile error.
 */
public final class TabLambda implements Function2 {
   public final int $changed;
   public final int $changed1;
   public final Function3 $contentDescription;
   public final Function3 $content;
   public final int $dismissDirection;
   public final Function0 $modifier;
   public final ContentItem $onClick;
   public final Modifier $range;
   public final List $style;
   public final Function0 $values;

   public TabLambda(Modifier range, ContentItem onClick, int dismissDirection, List style, Function3 content, Function0 modifier, Function0 values, Function3 contentDescription, int changed, int changed1) {
      this.$range = range;
      this.$onClick = onClick;
      this.$dismissDirection = dismissDirection;
      this.$style = style;
      this.$content = content;
      this.$modifier = modifier;
      this.$values = values;
      this.$contentDescription = contentDescription;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // $changed is forced with the lowest bit and run through updateChangedFlags, while $changed1
      // is passed unchanged as the last argument. Swapping the two constructor ints compiles but
      // sends each word to the other slot.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      CellGridComposables.drawImageCell(this.$range, this.$onClick, this.$dismissDirection, this.$style, this.$content, this.$modifier, this.$values, this.$contentDescription, composer, changedFlags, this.$changed1);
      return Unit.INSTANCE;
   }
}
