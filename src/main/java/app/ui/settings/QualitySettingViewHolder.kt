package app.ui.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one quality option row (R.layout.qualitysetting_cell).
 */
class QualitySettingViewHolder(view: View) : RecyclerView.ViewHolder(view)
