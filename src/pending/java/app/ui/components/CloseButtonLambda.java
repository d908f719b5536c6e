package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseButtonLambda implements Function2 {
   public final long $color;

   public CloseButtonLambda(long color) {
      this.$color = color;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      h1.p_2 composer = (h1.p_2) o;
      // o1 must be a non-null Integer; a null unboxes to a NullPointerException.
      int changed = (Integer) o1;
      // shouldRender is false only when the low two bits are exactly 2. For example, 6 gives
      // false, while 3 gives true with force 1.
      boolean shouldRender = (changed & 3) != 2;
      int force = changed & 1;
      h1.t_2 composerImpl = (h1.t_2) composer;
      if (composerImpl.O(force, shouldRender)) {
         z.n_2.c(ur.c_2.G(com.obrezo.jr.R.drawable.icon_close, composerImpl, 0),
               xx.a_2.E(composerImpl, com.obrezo.jr.R.string.close), null, null, null, 0.0F, new d2.m_2(5, this.$color), composerImpl, 8,
               60);
      } else {
         // nothing changed: skip this group
         composerImpl.R();
      }

      return Unit.INSTANCE;
   }
}
