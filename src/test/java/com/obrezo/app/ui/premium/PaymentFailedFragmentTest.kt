package com.obrezo.app.ui.premium

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentFailedFragmentTest {

    @Test
    fun theRetryAsksTheStoreAgainAndTheScreenClosesOnceItAnswers() {
        val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
        runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.graph = host.navController.createGraph(startDestination = R.id.settingsFragment) {
            fragment<Fragment>(R.id.settingsFragment)
            fragment<PaymentFailedFragment>(R.id.paymentFailedFragment)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val product = ProductData(
            Product("Premium", false, TimeUnit.MONTHS, 1),
            GooglePlayProduct("premium_monthly", "4.99", "subs", 4_990_000, "EUR", "Premium", "", "P1M", null),
        )
        host.navController.navigate(R.id.paymentFailedFragment, Bundle().apply {
            putParcelable("product", product.toProductDataParcelable())
            putParcelableArray("purchasesToProcess", null)
        })
        // The screen leaves only through the retry's end (the billing stand-in answers unpaid).
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (host.navController.currentDestination?.id == R.id.settingsFragment) return@repeat
            Thread.sleep(10)
        }

        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
    }
}
