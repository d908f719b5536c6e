package app.premium.plans

public class TappableAction(
    private val variant: Int,
    private val onClick: () -> Unit,
) {
  /**
   * Every variant runs onClick. The clicked link argument is ignored.
   */
  public fun onLinkClick(link: h3.n_2) {
    when (variant) {
      0 -> this.onClick.invoke()
      else -> this.onClick.invoke()
    }
  }
}
