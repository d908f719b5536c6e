package app.ui.components;

import channel.ContentItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders TrackArtwork for one item.
 */
public final class TitleLambda implements Function2 {
   public final String $content;
   public final float $elevation;
   public final ContentItem $items;
   public final List $title;

   public TitleLambda(float elevation, ContentItem items, List title, String content) {
      this.$elevation = elevation;
      this.$items = items;
      this.$title = title;
      this.$content = content;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      h1.p_2 composer = (h1.p_2) o;
      // o1 must be a non-null Integer. shouldRender is false only when the low two bits equal 2.
      int changed = (Integer) o1;
      boolean shouldRender = (changed & 3) != 2;
      int force = changed & 1;
      h1.t_2 composerImpl = (h1.t_2) composer;
      if (composerImpl.O(force, shouldRender)) {
         w1.m_2 modifier = w1.m_2.a;
         // The same elevation value feeds both the modifier step and the size argument, so the two
         // stay in step.
         float size = this.$elevation;
         // The style and dismissDirection slots are null, and 84 fills the slot CardLambda fills
         // from $$default.
         ComponentsKt.TrackArtwork(a2.i_2.b(f0.d2_2.i(modifier, size), n0.f_2.a), this.$items, null, this.$title, 0, this.$content, null, size, composerImpl, 0, 84);
      } else {
         // nothing changed: skip this group
         composerImpl.R();
      }

      return Unit.INSTANCE;
   }
}
