/*
 * Captures the eight values passed to TrackArtwork plus two int words, and calls TrackArtwork
 * again with them in constructor order when invoked with a Composer. The second invoke argument is
 * ignored. The ContentItem type here comes from the content package.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.layout.ContentScale;
import content.ContentItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CardLambda implements Function2 {
   public final int $$default;
   public final int $changed;
   public final int $contentDescription;
   public final Modifier $content;
   public final List $contentType;
   public final ContentScale $dismissDirection;
   public final ContentItem $modifier;
   public final float $size;
   public final String $shape;
   public final ContentItem $style;

   public CardLambda(Modifier content, ContentItem modifier, ContentItem style, List contentType, int contentDescription, String shape, ContentScale dismissDirection, float size, int changed, int $default) {
      this.$content = content;
      this.$modifier = modifier;
      this.$style = style;
      this.$contentType = contentType;
      this.$contentDescription = contentDescription;
      this.$shape = shape;
      this.$dismissDirection = dismissDirection;
      this.$size = size;
      this.$changed = changed;
      this.$$default = $default;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      // $changed is forced with the lowest bit and run through updateChangedFlags, while $$default
      // is passed unchanged as the final argument. The two ContentItem values, $modifier then
      // $style, are positional, so swapping them at the constructor compiles but changes which one
      // TrackArtwork gets first.
      ComponentsKt.TrackArtwork(this.$content, this.$modifier, this.$style, this.$contentType, this.$contentDescription, this.$shape, this.$dismissDirection, this.$size, composer, changedFlags, this.$$default);
      return Unit.INSTANCE;
   }
}
