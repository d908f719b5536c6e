/*
 * Turns an inflated contact form view into an EditFormBinding of nine views. The root itself is
 * cast to RelativeLayout. The other eight are looked up by id in argument order, so the error
 * names the first one missing in that order.
 */
package app.forms

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.EditFormBinding
import com.obrezo.jr.R

/** Binds the contact form's layout, failing with the name of the first required view that is missing. */
object FormBindingFactory : (View) -> EditFormBinding {
    override fun invoke(view: View): EditFormBinding {
        // getResourceName gives the id in package:type/name form for the message.
        fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return EditFormBinding(
            view as RelativeLayout, find<ImageView>(R.id.icon), find<TextView>(R.id.label), find<EditText>(R.id.firstInput),
            find<RelativeLayout>(R.id.row), find<TextView>(R.id.caption), find<EditText>(R.id.secondInput),
            find<TextView>(R.id.hint), find<EditText>(R.id.thirdInput),
        )
    }
}
