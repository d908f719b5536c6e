/*
 * Serves two calls chosen by classId, which the constructor sets. Variant 0 calls
 * BlurryContentBgKt.BlurryContentBackground with a ContentItem and a List, and variant 1 calls
 * ComponentsKt.ModalSheet with an Alignment and a Function2. Both variants keep their type-varying
 * values in the Object fields $content and $formatter, which invoke casts back. The ContentItem
 * here is the one from app.channel.state.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.channel.state.ContentItem;
import androidx.compose.ui.Alignment;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionLambda implements Function2 {
   public final float $alpha;
   public final int $changed;
   public final int $changed1;
   public final Object $content;
   public final Object $formatter;
   public final Modifier $modifier;
   public final int classId;

   public SectionLambda(Modifier modifier, float alpha, Alignment content, Function2 formatter, int changed, int changed1) {
      this.classId = 1;
      this.$modifier = modifier;
      this.$alpha = alpha;
      this.$content = content;
      this.$formatter = formatter;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   public SectionLambda(Modifier modifier, ContentItem content, List formatter, float alpha, int changed, int changed1) {
      this.classId = 0;
      this.$modifier = modifier;
      this.$content = content;
      this.$formatter = formatter;
      this.$alpha = alpha;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      switch (this.classId) {
         case 0: {
            // These casts hold because the only constructor that sets classId to 0 takes a
            // ContentItem and a List; any other pairing would throw ClassCastException here.
            ContentItem content = (ContentItem) this.$content;
            List formatter = (List) this.$formatter;
            Composer composer = (Composer) o;
            // In this variant $changed1 is the forced word, and $changed goes raw as the fifth
            // argument.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed1 | 1);
            BlurryContentBgKt.BlurryContentBackground(this.$modifier, content, formatter, this.$alpha, this.$changed, composer, changedFlags);
            return Unit.INSTANCE;
         }
         default: {
            Alignment content = (Alignment) this.$content;
            Function2 formatter = (Function2) this.$formatter;
            Composer composer = (Composer) o;
            // The roles swap here: $changed is forced, and $changed1 goes raw as the last
            // argument.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
            ComponentsKt.ModalSheet(this.$modifier, this.$alpha, content, formatter, composer, changedFlags, this.$changed1);
            return Unit.INSTANCE;
         }
      }
   }
}
