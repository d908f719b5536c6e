/*
 * Builds the privacy settings binding from an inflated view by looking up each required child by
 * id, one after another, and stopping at the first absent one. The shared BINDER instance is the
 * usual entry point, and missingView turns the failing id into the exception.
 */
package app.ui.settings

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.obrezo.app.ui.binding.FragmentPrivacySettingsBinding

/**
 * Binds the privacy settings layout, failing with the resource name of the first
 * required view that is missing.
 */
class PrivacyBindingFactory(
  arity: Int,
  owner: Class<*>,
  name: String,
  desc: String,
  flags: Int,
) :
  (View) -> FragmentPrivacySettingsBinding {
  /**
   * Lookups run in a fixed order, so when several views are missing, only the first in this order
   * (the explanation label) is reported.
   */
  override fun invoke(view: View): FragmentPrivacySettingsBinding {
    val id = com.obrezo.jr.R.id.dataWeCollectExplanationLabel
    // A child that exists but has another type fails this cast with a ClassCastException instead
    // of the missing-view error.
    val dataWeCollectExplanationLabel = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as TextView?
    if (dataWeCollectExplanationLabel == null) {
      throw view.missingView(id)
    }

    val id1 = com.obrezo.jr.R.id.newslettersProgressBar
    val newslettersProgressBar = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id1) as ProgressBar?
    if (newslettersProgressBar == null) {
      throw view.missingView(id1)
    }

    val id2 = com.obrezo.jr.R.id.newslettersSwitch
    val newslettersSwitch = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id2) as SwitchCompat?
    if (newslettersSwitch == null) {
      throw view.missingView(id2)
    }

    val id3 = com.obrezo.jr.R.id.offersAndPromotionsProgressBar
    val offersAndPromotionsProgressBar = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id3) as ProgressBar?
    if (offersAndPromotionsProgressBar == null) {
      throw view.missingView(id3)
    }

    val id4 = com.obrezo.jr.R.id.offersAndPromotionsSwitch
    val offersAndPromotionsSwitch = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id4) as SwitchCompat?
    if (offersAndPromotionsSwitch == null) {
      throw view.missingView(id4)
    }

    val id5 = com.obrezo.jr.R.id.scrollView
    // The scroll view must be present but is only checked, not kept; the binding receives the root
    // and five children.
    if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id5) as ScrollView? == null) {
      throw view.missingView(id5)
    }
    // The root itself must be a RelativeLayout; any other root type fails here, after all children
    // were found.
    val root = view as RelativeLayout
    return FragmentPrivacySettingsBinding(
      root,
      dataWeCollectExplanationLabel,
      newslettersProgressBar,
      newslettersSwitch,
      offersAndPromotionsProgressBar,
      offersAndPromotionsSwitch,
    )
  }

  private fun View.missingView(id: Int): NullPointerException {
    // getResourceName throws if the id is not a known resource, so that exception would surface
    // instead of this message.
    val resourceName = resources.getResourceName(id)
    return NullPointerException("Missing required view with ID: $resourceName")
  }

  companion object {
    val BINDER =
      PrivacyBindingFactory(
        1,
        FragmentPrivacySettingsBinding::class.java,
        "bind",
        "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/FragmentPrivacySettingsBinding;",
        0,
      )
  }
}
