/*
 * Checks how ProductData joins a Play product with a product definition to get a monthly price, a
 * display title and trial days.
 */
package app.billing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProductDataTest {
    /**
     * A yearly ("P1Y") product priced 12_000_000 with a 7-day trial.
     */
    private val play = GooglePlayProduct("sku", "€12", "subs", 12_000_000L, "EUR", "Premium", "", "P1Y", 7)

    @Test
    fun monthlyPriceFollowsTheIntervalAndTrialDaysNeedTheProductTrial() {
        val yearly = ProductData(Product("Premium ({0})", true, TimeUnit.YEARS, 1), play)
        // 12_000_000 spread over one year of 12 months gives 1_000_000 a month.
        assertEquals(1_000_000L, yearly.monthlyPrice())
        // The "({0})" placeholder group is removed, leaving "Premium " with its trailing space.
        assertEquals("Premium ", yearly.displayTitle)
        assertEquals(7, yearly.trialPeriodDays)
        val weekly = ProductData(Product(null, null, TimeUnit.WEEKS, 1), play)
        // A weekly interval gives no monthly price, and a null trial flag hides the Play product's
        // 7 trial days.
        assertNull(weekly.monthlyPrice())
        assertNull(weekly.trialPeriodDays)
        assertNull(ProductData(Product(null, false, null, null), play).monthlyPrice())
    }
}
