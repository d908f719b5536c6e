package app.ui.components;

import channel.ContentItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to TrackArtwork. The constructor order matches the call order exactly, so reordering
 * either one silently swaps same-typed arguments.
 */
public final class CardLambda implements Function2 {
   public final int $$default;
   public final int $changed;
   public final int $contentDescription;
   public final w1.p_2 $content;
   public final List $contentType;
   public final u2.i_2 $dismissDirection;
   public final ContentItem $modifier;
   public final float $size;
   public final String $shape;
   public final ContentItem $style;

   public CardLambda(w1.p_2 content, ContentItem modifier, ContentItem style, List contentType, int contentDescription, String shape, u2.i_2 dismissDirection, float size, int changed, int $default) {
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
      h1.p_2 composer = (h1.p_2) o;
      // Bit 0 is set only on $changed. $$default is passed unchanged in the final slot.
      int changedFlags = h1.k_2.x(this.$changed | 1);
      ComponentsKt.TrackArtwork(this.$content, this.$modifier, this.$style, this.$contentType, this.$contentDescription, this.$shape, this.$dismissDirection, this.$size, composer, changedFlags, this.$$default);
      return Unit.INSTANCE;
   }
}
