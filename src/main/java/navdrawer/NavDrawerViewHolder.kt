/*
 * Common base of the drawer list's row holders, over RecyclerView's holder.
 */
package navdrawer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class NavDrawerViewHolder(view: View) : RecyclerView.ViewHolder(view)
