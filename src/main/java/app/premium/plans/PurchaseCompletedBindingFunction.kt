/*
 * Builds a purchase-completed dialog binding from an inflated view, through a function-reference
 * object whose shared INSTANCE names the binding's bind method. invoke checks five child ids in a
 * fixed order and stops at the first one that is absent, then throws with that id's resource name.
 * When all five are present, it builds the binding from the root view cast to RelativeLayout and
 * the start-listening label.
 */
package app.premium.plans

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.obrezo.app.databinding.PurchaseCompletedDialogBinding
import com.obrezo.app.views.CropImageView
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

public class PurchaseCompletedBindingFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<Any?, Any?> {

  public override fun invoke(p1: Any?): Any? {
    // An argument that is not a View fails here with ClassCastException.
    val view = p1 as View
    // Each required child is looked up in turn; the id of the first missing one is reported.
    var id = R.id.backgroundImage
    if (ViewBindings.findChildViewById<View>(view, R.id.backgroundImage) as CropImageView? != null) {
      id = R.id.contentsLayout
      if (ViewBindings.findChildViewById<View>(view, R.id.contentsLayout) as RelativeLayout? != null) {
        id = R.id.dialogActiveLabel
        if (ViewBindings.findChildViewById<View>(view, R.id.dialogActiveLabel) as TextView? != null) {
          id = R.id.dialogStartListeningLabel
          // This is the only child that is kept in a variable, because the binding's constructor
          // takes it.
          val startListeningLabel = ViewBindings.findChildViewById<View>(view, R.id.dialogStartListeningLabel) as TextView?
          if (startListeningLabel != null) {
            id = R.id.dialogTitleLabel
            if (ViewBindings.findChildViewById<View>(view, R.id.dialogTitleLabel) as TextView? != null) {
              // Even after every child has been found, a root that is not a RelativeLayout fails
              // here with ClassCastException.
              return PurchaseCompletedDialogBinding(view as RelativeLayout, startListeningLabel)
            }
          }
        }
      }
    }
    // id still holds the value set just before the failing check. For example, if backgroundImage
    // exists but contentsLayout does not, the message names contentsLayout.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  public companion object {
    /**
     * Arity 1 matches the single View argument, and the signature string describes bind taking a
     * View and returning PurchaseCompletedDialogBinding.
     */
    @JvmField
    public val INSTANCE: PurchaseCompletedBindingFunction = PurchaseCompletedBindingFunction(1,
        PurchaseCompletedDialogBinding::class.java, "bind",
        "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/PurchaseCompletedDialogBinding;", 0)
  }
}
