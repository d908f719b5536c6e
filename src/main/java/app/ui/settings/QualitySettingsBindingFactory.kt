/*
 * Builds the quality settings screen binding from an inflated root view by finding its progress
 * layout and list by ID. The shared bindFactory instance serves as the bind function, and a
 * missing child aborts binding with an exception naming that ID.
 */
package app.ui.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.databinding.FragmentQualitysettingsBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

class QualitySettingsBindingFactory : (View) -> FragmentQualitysettingsBinding {
    companion object {
        @JvmField
        val bindFactory = QualitySettingsBindingFactory()
    }
    override fun invoke(view: View): FragmentQualitysettingsBinding {
        val progressLayout = ViewBindings.findChildViewById<View>(view, R.id.progressLayout) as RelativeLayout?
        if (progressLayout != null) {
            val qualitySettingsListView = ViewBindings.findChildViewById<View>(view, R.id.qualitySettingsListView) as RecyclerView?
            if (qualitySettingsListView != null) {
                // The root must be a LinearLayout; any other root type fails this cast.
                return FragmentQualitysettingsBinding(view as LinearLayout, progressLayout,
                        qualitySettingsListView)
            }
        }
        // The progress layout is checked first, so if both views are missing only its name is
        // reported; e.g. progress found but list absent reports qualitySettingsListView.
        val missingId = if (progressLayout == null) R.id.progressLayout else R.id.qualitySettingsListView
        throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
}
