/*
 * Supplies composable slot content chosen by kind. Kinds 0 and 1 take a LazyItemScope and draw the
 * shared preview only while following. Every other kind takes a RowScope and draws a follow label,
 * led by a check icon while following. invoke receives the scope, the Composer and the changed
 * flags untyped and casts them, so a caller must pass them in that order with those types or get a
 * ClassCastException.
 */
package app.player.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.config.AppFonts
import app.ui.components.PreviewLoading
import app.ui.components.textSizeResource
import com.obrezo.jr.R
import java.util.Locale

// A composable lambda is a function of the composer and the changed flags.
private val preview: @Composable () -> Unit = { PreviewLoading() }

class FollowButtonContent(
    val following: Boolean,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any> {
  @OptIn(InternalComposeApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
    when (kind) {
      0 -> {
        val itemScope = o as androidx.compose.foundation.lazy.LazyItemScope
        val composer = o1 as Composer
        val int = o2 as Int
        // The body runs unless the flags have 16 set and 1 clear and the composer is skipping.
        // With flags 16, 16 and 17 gives 16, so a skipping composer jumps to the group end. With
        // flags 0 or 17 the result differs from 16, so the body always runs.
        if (int and 17 != 16 || !composer.skipping) {
          if (following) {
            // Each branch opens a group under its own key, so the composer can tell the following
            // and not-following content apart when the flag changes between compositions.
            composer.startReplaceGroup(1944838720)
            (preview as (Composer, Int) -> Unit).invoke(composer, 0)
            composer.endReplaceGroup()
          } else {
            // The empty group gives this branch a group too, matching the other branch's
            // structure.
            composer.startReplaceGroup(1944897341)
            composer.endReplaceGroup()
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      // Same as kind 0 except for the group keys.
      1 -> {
        val itemScope = o as androidx.compose.foundation.lazy.LazyItemScope
        val composer = o1 as Composer
        val int = o2 as Int
        if (int and 17 != 16 || !composer.skipping) {
          if (following) {
            composer.startReplaceGroup(1842784111)
            (preview as (Composer, Int) -> Unit).invoke(composer, 0)
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(1842842732)
            composer.endReplaceGroup()
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      else -> {
        val rowScope = o as androidx.compose.foundation.layout.RowScope
        val composer = o1 as Composer
        val int = o2 as Int
        if (int and 17 != 16 || !composer.skipping) {
          if (following) {
            composer.startReplaceGroup(609975952)
            // The check icon and a 4 dp gap precede the label only while following.
            val check: @Composable () -> Unit = { Image(painterResource(R.drawable.smallbtn_check), null)
                Spacer(Modifier.width(Dp(4f))) }
            (check as (Composer, Int) -> Unit).invoke(composer, 0)
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(610166230)
            composer.endReplaceGroup()
          }
          val labelText: @Composable () -> String = { stringResource(if (following) R.string.following else R.string.follow) }
          // The label is upper-cased with Locale.ROOT, so the result does not depend on the casing
          // rules of the device locale.
          val label = (labelText as (Composer, Int) -> String).invoke(composer, 0).uppercase(Locale.ROOT)
          // The ambient text style is read here and copied below, so only size, weight and font
          // family are overridden and its other attributes carry through.
          val textStyle = composer.consume(LocalTextStyle) as TextStyle
          val textSizeOf: @Composable () -> TextUnit = { textSizeResource(R.dimen.component__small_follow_button__textsize) }
          val textSize = (textSizeOf as (Composer, Int) -> TextUnit).invoke(composer, 0)
          val fontFamily = AppFonts.primary.value as FontFamily
          val text: @Composable () -> Unit = { Text(label,
              style = textStyle.copy(fontSize = textSize, fontWeight = FontWeight.Bold, fontFamily = fontFamily)) }
          (text as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
    }
  }
}
