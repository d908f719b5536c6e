/*
 * Binds an inflated radio-shows layout to its generated binding class. invoke looks up five child
 * views by ID in a fixed order, and each lookup is nested inside the previous one's null check.
 * The binding is built from the root plus those views only when all five are present. The variable
 * id holds the ID of the view being looked up, so when a lookup fails the thrown exception names
 * that view's resource. A single shared instance sits in the companion object.
 */
package app.renlerex

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.databinding.FragmentRadioShowsBinding
import com.obrezo.app.views.DatePagerView
import com.obrezo.jr.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The constructor parameters are never stored or read, so invoke behaves the same whatever values
 * are passed.
 */
class FragmentRadioShowsBinder(
    arity: Int,
    kClass: Class<*>,
    p2: String,
    p3: String,
    p4: Int
) : Function1<View, FragmentRadioShowsBinding> {

    override fun invoke(p1: View): FragmentRadioShowsBinding {
        var id = R.id.datePagerView
        val datePagerView = androidx.viewbinding.ViewBindings.findChildViewById<View>(p1, R.id.datePagerView) as DatePagerView?
        if (datePagerView != null) {
            id = R.id.emptyRelativeLayout
            val emptyRelativeLayout = androidx.viewbinding.ViewBindings.findChildViewById<View>(p1, R.id.emptyRelativeLayout) as RelativeLayout?
            if (emptyRelativeLayout != null) {
                id = R.id.emptyTextView
                val emptyTextView = androidx.viewbinding.ViewBindings.findChildViewById<View>(p1, R.id.emptyTextView) as TextView?
                if (emptyTextView != null) {
                    id = R.id.loadingRelativeLayout
                    val loadingRelativeLayout = androidx.viewbinding.ViewBindings.findChildViewById<View>(p1, R.id.loadingRelativeLayout) as RelativeLayout?
                    if (loadingRelativeLayout != null) {
                        // The root is cast to RelativeLayout only after four lookups succeed, so a
                        // root of another type throws ClassCastException rather than the
                        // missing-view error.
                        val root = p1 as RelativeLayout
                        id = R.id.upcomingShowsListView
                        val upcomingShowsListView = androidx.viewbinding.ViewBindings.findChildViewById<View>(p1, R.id.upcomingShowsListView) as RecyclerView?
                        if (upcomingShowsListView != null) {
                            return FragmentRadioShowsBinding(
                                root,
                                datePagerView,
                                emptyRelativeLayout,
                                emptyTextView,
                                loadingRelativeLayout,
                                upcomingShowsListView
                            )
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null, and id still holds that lookup's ID; for example,
        // if emptyTextView is absent, id is R.id.emptyTextView and the message names that
        // resource.
        val resourceName = p1.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmField
        val binder = FragmentRadioShowsBinder(
            1,
            FragmentRadioShowsBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/FragmentRadioShowsBinding;",
            0
        )
    }
}
