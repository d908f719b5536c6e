/*
 * View holder for a drawer destination row, exposing icon and label views; itemView and view hold
 * the root.
 */
package navdrawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrezo.jr.R

class NavViewHolder(view: View) : NavDrawerViewHolder(view) {
    val itemView = view
    val view = view
    val iconView: ImageView = view.findViewById(R.id.navIconImageView)
    val labelView: TextView = view.findViewById(R.id.navLabel)
}
