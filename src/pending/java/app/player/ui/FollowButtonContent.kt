package app.player.ui

import app.ui.components.PreviewLoading
import app.ui.components.textSizeOf
import com.obrezo.jr.R
import fonts.AppFonts
import java.util.Locale

/**
 * Kinds 0 and 1 show a loading preview when following and nothing otherwise; any other kind draws
 * the follow button row.
 */
class FollowButtonContent(
    val following: Boolean,
    val kind: Int
) : yx.c_2 {
  override fun a(o: Any?, o1: Any?, o2: Any?): Any {
    when (kind) {
      0 -> {
        val itemScope = o as h0.c_2
        val composer = o1 as h1.t_2
        val int = o2 as Int
        // The second argument is (int and 17) != 16: 16 gives false, while 0 or 17 gives true.
        // When O returns false, R runs instead of the body.
        if (composer.O(int and 1, int and 17 != 16)) {
          if (following) {
            // Each branch opens with W under its own key and closes with p(false), so the calls
            // stay paired.
            composer.W(1944838720)
            PreviewLoading(composer, 0)
            composer.p(false)
          } else {
            composer.W(1944897341)
            composer.p(false)
          }
        } else {
          composer.R()
        }
        return Unit
      }
      1 -> {
        val itemScope = o as h0.c_2
        val composer = o1 as h1.t_2
        val int = o2 as Int
        if (composer.O(int and 1, int and 17 != 16)) {
          if (following) {
            composer.W(1842784111)
            PreviewLoading(composer, 0)
            composer.p(false)
          } else {
            composer.W(1842842732)
            composer.p(false)
          }
        } else {
          composer.R()
        }
        return Unit
      }
      else -> {
        val rowScope = o as f0.z1_2
        val composer = o1 as h1.t_2
        val int = o2 as Int
        if (composer.O(int and 1, int and 17 != 16)) {
          if (following) {
            composer.W(609975952)
            // The check icon and a spacer of 4 come before the label only when following.
            z.n_2.c(ur.c_2.G(R.drawable.smallbtn_check, composer, 0), null, null, null, null, 0.0f, null, composer,
                56, 124)
            f0.d_2.g(composer, f0.d2_2.l(w1.m_2.a, 4))
            composer.p(false)
          } else {
            composer.W(610166230)
            composer.p(false)
          }
          // Locale.ROOT makes the uppercase form independent of the device locale.
          val label = xx.a_2.E(composer, if (following) R.string.following else R.string.follow).uppercase(Locale.ROOT)
          val textStyle = composer.j(e1.j2_2.a) as h3.q0_2
          val textSize = textSizeOf(R.dimen.component__small_follow_button__textsize, composer, 0)
          val fontFamily = AppFonts.fontFamily as l3.l_2
          // The theme text style is copied with the component text size and the app font.
          e1.j2_2.a(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
              h3.q0_2.a(textStyle, 0L, textSize, l3.s_2.w, fontFamily, 0L, 0L, null, null, 16777177), composer, 0, 0, 131070)
        } else {
          composer.R()
        }
        return Unit
      }
    }
  }
}
