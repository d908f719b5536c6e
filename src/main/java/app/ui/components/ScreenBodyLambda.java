/*
 * Captures the five values passed to TypographyTextKt.WingedPlayButton and calls it when invoked
 * with a Composer; the second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenBodyLambda implements Function2 {
   public final ButtonStyle $colorFromRes;
   public final Modifier $content;
   public final boolean $contentColor;
   public final SideAlignment $contentDescription;
   public final IconButtonData $modifier;

   /**
    * The int argument is not kept; the flags built in invoke come from a fixed constant instead.
    */
   public ScreenBodyLambda(IconButtonData modifier, Modifier content, SideAlignment contentDescription, boolean contentColor, ButtonStyle colorFromRes, int changed) {
      this.$modifier = modifier;
      this.$content = content;
      this.$contentDescription = contentDescription;
      this.$contentColor = contentColor;
      this.$colorFromRes = colorFromRes;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // 385 is odd, so its lowest bit, the force flag, is set on every call.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(385);
      TypographyTextKt.WingedPlayButton(this.$modifier, this.$content, this.$contentDescription, this.$contentColor, this.$colorFromRes, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
