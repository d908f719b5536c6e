/*
 * Draws a close icon as an Image, tinted through ComposeGlue.tintFilter with the captured color,
 * with its description taken from the close string resource. It reads the changed word from the
 * second invoke argument to decide whether to draw or skip.
 */
package app.ui.components;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseButtonLambda implements Function2 {
   public final long $color;

   public CloseButtonLambda(long color) {
      this.$color = color;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      int changed = (Integer) o1;
      // With changed equal to 2 the low two bits are 10, so the group may be skipped if the
      // composer is skipping; changed 0, 1 or 3 always draws.
      boolean shouldRender = (changed & 3) != 2;
      int force = changed & 1;
      Composer composerImpl = composer;
      if (shouldRender || !composerImpl.getSkipping()) {
         ImageKt.Image(PainterResources_androidKt.painterResource(com.obrezo.jr.R.drawable.icon_close, composerImpl, 0),
               StringResources_androidKt.stringResource(com.obrezo.jr.R.string.close, composerImpl, 0), null, null, null, 0.0F, ComposeGlue.tintFilter(this.$color), composerImpl, 8,
               60);
      } else {
         // nothing changed: skip this group
         composerImpl.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
