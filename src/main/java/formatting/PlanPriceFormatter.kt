package formatting

import android.content.Context
import app.premium.plans.Pricing
import app.premium.plans.formatPlanPrice

/** Formats a plan's price for the premium screen, in the [style] that formatPlanPrice takes. */
class PlanPriceFormatter(private val context: Context, private val style: Int) {
    fun format(pricing: Pricing): String? = formatPlanPrice(pricing, context, style)
}
