/*
 * Builds one h3.q0_2 value in the static initializer from the DefaultSpacing font family and a
 * fixed size, weight and letter spacing, and exposes that one object under two names.
 */
package app.ui.components;

import app.misc.DefaultSpacing;

public abstract class TextStyleDefaults {
   public static final h3.q0_2 headlineStyle;
   public static final h3.q0_2 bodyStyle;

   static {
      l3.l_2 fontFamily = (l3.l_2) DefaultSpacing.INSTANCE.fontFamily;
      l3.s_2 fontWeight = l3.s_2.f;
      long fontSize = nq.s0_2.k(12);
      long letterSpacing = nq.s0_2.j(0.43);
      headlineStyle = new h3.q0_2(0L, fontSize, fontWeight, fontFamily, letterSpacing, 0, 0L, 16777049);
      bodyStyle = headlineStyle;
   }
}
