/*
 * A single RecyclerView adapter serving either a quality-settings radio list or a navigation
 * drawer list, fixed by which constructor built it. The untyped fields data, items and
 * selectedItem change meaning with kind, and each override casts them back to the types that mode
 * expects. In quality mode submitList supplies the options and the current choice, and binding
 * checks the row with the matching id and reports taps to the callback. In navigation mode the
 * caller assigns data before the list is counted; getItemViewType turns each entry into a
 * NavItemType ordinal, which onCreateViewHolder maps back to a layout and holder.
 */
package app.ui.settings

import app.settings.QualitySettingsInfo
import android.util.TypedValue
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obrezo.jr.R
import app.network.quality.QualitySetting
import navdrawer.DividerViewHolder
import navdrawer.LabelViewHolder
import navdrawer.LabeledDividerItem
import navdrawer.NavItem
import navdrawer.NavListItem
import navdrawer.NavItemType
import navdrawer.NavViewHolder
import navdrawer.NavDrawerViewHolder
import navdrawer.PremiumNavItem
import navdrawer.SimpleDividerItem
import app.ui.binding.QualitysettingCellBinding
import app.misc.PlayerUtils
import app.navigation.Availability

class MultiItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 = QUALITY
    // 1 = NAVIGATION
    val kind: Int

    // QUALITY: the selection callback; NAVIGATION: the list of navigation items
    var data: Any? = null

    // QUALITY: the list of quality settings; NAVIGATION: the selected navigation item
    var items: Any? = null

    // QUALITY: the selected quality setting
    var selectedItem: Any? = null

    // NAVIGATION: called with the available item a row's click opens
    var onItemClickListener: ((NavItem) -> Unit)? = null

    /**
     * Navigation mode. Data must be set to an ArrayList<NavListItem> before the first count or bind.
     */
    constructor() : super() {
        // data stays null here; getItemCount casts it to ArrayList, so it must be assigned before
        // the adapter is attached.
        kind = 1
    }

    constructor(onSelectedItemChanged: (QualitySetting) -> Unit) : super() {
        kind = 0
        data = onSelectedItemChanged
        // An empty list makes getItemCount return 0 until submitList runs, so onBindViewHolder
        // never casts a null selectedItem.
        items = emptyList<QualitySetting>()
    }

    /** Shows a quality list (a QualitySettingsInfo): its options, with its selected quality checked. */
    fun submitList(list: Any?) {
        // Any argument that is not a QualitySettingsInfo, null included, fails this cast.
        val info = list as QualitySettingsInfo
        items = info.availableQualitySetting
        selectedItem = info.selectedQuality
        // A full refresh, because the checked row can move to any position.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when(kind) {
            0 -> {    //QUALITY
                val items = items as List<QualitySetting>
                items.size
            }
            else -> {    //NAVIGATION
                (data as ArrayList<NavListItem>).size
            }
        }
    }

    /**
     * Quality mode keeps the default view type 0, and onCreateViewHolder ignores viewType for it.
     */
    override fun getItemViewType(position: Int): Int {
        return when(kind) {
            1 -> {    //NAVIGATION
                val navItem = (data as ArrayList<NavListItem>)[position]
                // The PremiumNavItem branch is tested first, so an item that also matches NavItem
                // still gets the premium type.
                val type = when (navItem) {
                    is PremiumNavItem -> NavItemType.PREMIUM_NAV_LINK
                    is NavItem -> NavItemType.NAV_LINK
                    is LabeledDividerItem -> NavItemType.LABELED_DIVIDER
                    // Compared by equality rather than by type; the when has no else, so these
                    // four branches must cover every NavListItem.
                    SimpleDividerItem -> NavItemType.SIMPLE_DIVIDER
                }
                // The ordinal is decoded by NavItemType.entries in onCreateViewHolder, so both
                // depend on the same enum order.
                type.ordinal
            }
            else -> super.getItemViewType(position)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(kind){
            0 -> {    //QUALITY
                val qualityHolder = holder as QualitySettingViewHolder
                val items = items as List<QualitySetting>
                val item = items[position]
                val selectedItem = selectedItem as QualitySetting
                // Rows are matched by id, so a selected setting that is a different instance still
                // checks its row.
                val selected = item.id == selectedItem.id
                val onSelectedItemChanged = data as (QualitySetting) -> Unit
                with(qualityHolder) {
                    // Fails loudly, naming the missing resource, if the inflated cell lacks the
                    // radio button.
                    val qualitySettingRadioButton = androidx.viewbinding.ViewBindings.findChildViewById<RadioButton>(itemView, R.id.qualitySettingRadioButton)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + itemView.resources.getResourceName(R.id.qualitySettingRadioButton)
                        )
                    QualitysettingCellBinding(itemView as RelativeLayout, qualitySettingRadioButton)
                    qualitySettingRadioButton.isChecked = selected
                    qualitySettingRadioButton.text = item.prettyDescription()
                    // Both the button and the whole row report the tapped setting; which row is
                    // checked comes from the next submitList.
                    qualitySettingRadioButton.setOnClickListener { onSelectedItemChanged(item) }
                    itemView.setOnClickListener { onSelectedItemChanged(item) }
                }
            }
            else -> {    //NAVIGATION
                val navHolder = holder as NavDrawerViewHolder
                val navItem = (data as ArrayList<NavListItem>)[position]
                if (navItem is NavItem) {
                    val navViewHolder = navHolder as NavViewHolder
                    val item = navItem
                    val iconRes = item.iconRes
                    val titleRes = item.titleRes
                    val availability = item.availability
                    // The listener is read at click time, so one assigned after binding still
                    // receives clicks.
                    val onClickListener = View.OnClickListener { onItemClickListener?.invoke(item) }
                    with(navViewHolder) {
                            val resources = view.resources
                            val theme = view.context.theme
                            iconView.setImageDrawable(VectorDrawableCompat.create(resources, iconRes, theme))
                            labelView.setText(titleRes)

                            val alpha: Float
                            val backgroundColorRes: Int
                            // UNAVAILABLE gets the dimmed alpha and no background; every other
                            // value gets full alpha and the theme's selectable background, though
                            // only AVAILABLE also gets a click listener.
                            when (availability) {
                                Availability.UNAVAILABLE -> {
                                    alpha = PlayerUtils.getDimenFloat(view.resources, R.dimen.disabled_control_alpha)
                                    backgroundColorRes = android.R.color.transparent
                                }
                                else -> {
                                    val valueHolder = TypedValue()
                                    // With resolveRefs true, resourceId holds the background
                                    // drawable's resource id.
                                    view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, valueHolder, true)
                                    alpha = 1.0F
                                    backgroundColorRes = valueHolder.resourceId
                                }
                            }

                            iconView.alpha = alpha
                            labelView.alpha = alpha
                            // Alpha, background and listener are set on every bind because
                            // recycled holders keep the previous row's values.
                            view.setBackgroundResource(backgroundColorRes)

                            // Only available items react to clicks
                            view.setOnClickListener(if (availability == Availability.AVAILABLE) onClickListener else null)
                    }
                }
                else if (navItem is LabeledDividerItem) {
                    val labelHolder = navHolder as LabelViewHolder
                    // Every labeled divider shows this same string, whatever the item holds.
                    labelHolder.labelView.setText(R.string.nav_my_collection)
                }

                // items holds the selected navigation item; assigning this for every row type
                // clears stale selection on recycled holders.
                navHolder.itemView.isSelected = navItem == items
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(kind) {
            0 -> {    //QUALITY
                // Every quality row uses the same cell layout.
                val inflated = PlayerUtils.inflate(parent, R.layout.qualitysetting_cell, false)
                QualitySettingViewHolder(inflated)
            }
            else -> {    //NAVIGATION
                // getOrNull sends an out-of-range view type to the else branch instead of
                // throwing.
                when (NavItemType.entries.getOrNull(viewType)) {
                    NavItemType.NAV_LINK -> {
                        val inflated2 = PlayerUtils.inflate(parent, R.layout.navigation_cell, false)
                        NavViewHolder(inflated2)
                    }
                    NavItemType.PREMIUM_NAV_LINK -> {
                        val inflated2 = PlayerUtils.inflate(parent, R.layout.navigation_cell_premium, false)
                        NavViewHolder(inflated2)
                    }
                    NavItemType.LABELED_DIVIDER -> {
                        val inflated2 = PlayerUtils.inflate(parent, R.layout.navigation_labeled_divider, false)
                        LabelViewHolder(inflated2)
                    }
                    else -> {    //SIMPLE
                        // Handles SIMPLE_DIVIDER and any view type that does not match an entry.
                        val inflated2 = PlayerUtils.inflate(parent, R.layout.navigation_divider, false)
                        DividerViewHolder(inflated2)
                    }
                }
            }
        }
    }
}
