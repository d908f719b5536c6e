/*
 * Runs the stored callback when a link is tapped; the link argument is ignored, and both variant
 * branches do the same thing.
 */
package app.premium.plans

public class TappableAction(
    private val variant: Int,
    private val onClick: () -> Unit,
) {
  public fun onLinkClick(link: androidx.compose.ui.text.LinkAnnotation) {
    when (variant) {
      0 -> this.onClick.invoke()
      else -> this.onClick.invoke()
    }
  }
}
