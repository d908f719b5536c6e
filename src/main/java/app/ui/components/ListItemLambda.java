/*
 * Captures the seven values passed to ContentCard plus a changed word. It calls ContentCard with
 * them in constructor order when invoked with a Composer; the second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import content.ContentItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListItemLambda implements Function2 {
   public final int $changed;
   public final float $contentDescription;
   public final ContentItem $formatter;
   public final float $modifier;
   public final List $onClick;
   public final Modifier $range;
   public final WingedPlayButtonWithExtraActionsData $shape;
   public final String $style;

   public ListItemLambda(Modifier range, ContentItem formatter, List onClick, float modifier, String style, WingedPlayButtonWithExtraActionsData shape, float contentDescription, int changed) {
      this.$range = range;
      this.$formatter = formatter;
      this.$onClick = onClick;
      this.$modifier = modifier;
      this.$style = style;
      this.$shape = shape;
      this.$contentDescription = contentDescription;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // The lowest bit of $changed is set before updateChangedFlags, so the call is forced. The
      // two floats, $modifier then $contentDescription, are positional, so swapping them at the
      // constructor compiles but gives ContentCard the wrong value in each slot.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      ComponentsKt.ContentCard(this.$range, this.$formatter, this.$onClick, this.$modifier, this.$style, this.$shape, this.$contentDescription, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
