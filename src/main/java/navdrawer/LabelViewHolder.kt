/*
 * View holder exposing the label text view of a drawer row.
 */
package navdrawer

import android.view.View
import android.widget.TextView
import com.obrezo.jr.R

class LabelViewHolder(view: View) : NavDrawerViewHolder(view) {
    val labelView: TextView = view.findViewById(R.id.labelTextView)
}
