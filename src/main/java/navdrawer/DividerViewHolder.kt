/*
 * Drawer list holder for divider rows; it adds no members.
 */
package navdrawer

import android.view.View

class DividerViewHolder(view: View) : NavDrawerViewHolder(view)
