package com.obrezo.app.ui.curatorDetail

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.PassStateActive
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import curatordetail.CuratorDetailFragmentArgs
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ObreZoServer

@RunWith(RobolectricTestRunner::class)
class CuratorDetailFragmentTest {

    @Test
    fun thePageListsTheCuratorAndItsPlaylistsFromTheService() {
        // (the port may still be held by another run's stand-in for a while)
        val server = (1..300).firstNotNullOf { runCatching { ObreZoServer(8077).start() }.getOrElse { Thread.sleep(1_000); null } }
        try {
            // the system reports validated internet, so the app's requests go out
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            for (capability in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED)) shadowOf(capabilities).addCapability(capability)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            (activity.findAppComponent().userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
                RegisteredContext(MemberAccount("a1", MemberId("1")), PassStateActive)
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            host.navController.navigate(R.id.action_global_curatorDetailFragment, CuratorDetailFragmentArgs("ada").toBundle())
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<CuratorDetailFragment>().single()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.curatorRecyclerView)
            val rows = { (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }
            val expected = listOf("Ada\nPicks jazz", "Jazz Evening", "House Party")
            val deadline = System.currentTimeMillis() + 10_000
            while (rows() != expected && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
            }

            assertEquals(expected, rows())
        } finally {
            server.stop()
        }
    }
}
