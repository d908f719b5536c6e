/*
 * Builds the processing-payment binding from an inflated root view, looking up the single progress
 * bar it wraps.
 */
package app.premium.plans

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.obrezo.app.databinding.FragmentProcessingPaymentBinding
import com.obrezo.jr.R

/**
 * Binds the processing-payment layout to its view binding.
 */
class ProcessingPaymentBindingFactory : (View) -> FragmentProcessingPaymentBinding {
  override fun invoke(root: View): FragmentProcessingPaymentBinding {
    val progressBar = ViewBindings.findChildViewById<View>(root, R.id.processingProgressBar) as ProgressBar?
    if (progressBar == null) {
      // The error names the missing view by its resource name; the root must also be a
      // FrameLayout, or the cast below throws.
      val resourceName = root.resources.getResourceName(R.id.processingProgressBar)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
    return FragmentProcessingPaymentBinding(
        root as FrameLayout,
        progressBar
    )
  }
}
