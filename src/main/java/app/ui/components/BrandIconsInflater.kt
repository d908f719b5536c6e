/*
 * Inflates the wrapped ordered-brand-icons layout and wraps its root LinearLayout in a
 * LinearModeBinding, exposed as a shared three-argument function reference.
 */
package app.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obrezo.jr.R
import app.ui.binding.LinearModeBinding

class BrandIconsInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val inflater = o as LayoutInflater
        val parent = o1 as ViewGroup?
        val attachToParent = o2 as Boolean
        // The layout is inflated without attaching, then added to parent by hand when
        // attachToParent is true. A null parent with true throws NullPointerException.
        val itemView = inflater.inflate(R.layout.ordered_brand_icons_wrapped, parent, false)
        if (attachToParent) {
            parent!!.addView(itemView)
        }
        if (itemView == null) {
            throw NullPointerException("rootView")
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return LinearModeBinding(itemView as LinearLayout, 0)
    }

    companion object {
        /**
         * Arity, owner, name and signature describe the referenced inflate function to
         * FunctionReferenceImpl, and callers share this one instance.
         */
        @JvmField
        val INSTANCE = BrandIconsInflater(
            3,
            LinearModeBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/obrezo/app/databinding/OrderedBrandIconsWrappedBinding;",
            0
        )
    }
}
