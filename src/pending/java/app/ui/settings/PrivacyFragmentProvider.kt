/*
 * Returns the fragment it was built with; both kind branches are the same, so the result never
 * depends on kind.
 */
package app.ui.settings

class PrivacyFragmentProvider(
  val fragment: PrivacySettingsFragment,
  val kind: Int,
) : kotlin.jvm.internal.Lambda<PrivacySettingsFragment>(0),
  () -> PrivacySettingsFragment {
  override fun invoke(): PrivacySettingsFragment {
    when (kind) {
      0 -> {
        val result = fragment
        return result
      }

      else -> {
        val result = fragment
        return result
      }
    }
  }
}
