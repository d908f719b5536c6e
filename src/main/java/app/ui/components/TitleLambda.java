/*
 * Draws track artwork inside a circle, first reading the changed word from the second invoke
 * argument. When it draws, it sizes a Modifier to $elevation, clips it to a circle shape, and
 * passes it to TrackArtwork with the captured ContentItem, List and String.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.draw.ClipKt;
import content.ContentItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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
      Composer composer = (Composer) o;
      int changed = (Integer) o1;
      boolean shouldRender = (changed & 3) != 2;
      int force = changed & 1;
      Composer composerImpl = (Composer) composer;
      if ((shouldRender || !composerImpl.getSkipping())) {
         Modifier modifier = Modifier.Companion;
         float size = this.$elevation;
         // $elevation is used twice, once for the Modifier size and once as TrackArtwork's size
         // value. The final 84 has bits 2, 4 and 6 set, matching the null, 0 and null placeholders
         // in the third, fifth and seventh slots.
         ComponentsKt.TrackArtwork(ClipKt.clip(ComposeGlue.sizeOf(modifier, size), RoundedCornerShapeKt.getCircleShape()), this.$items, null, this.$title, 0, this.$content, null, size, composerImpl, 0, 84);
      } else {
         // nothing changed: skip this group
         composerImpl.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
