/*
 * Shows a single show's details screen on a one-destination graph and checks that its header is
 * filled from the show named by its arguments and that the share button opens a chooser. The user
 * context is cleared first and set only after the view model's show and episodes use cases have
 * been replaced with ones over a reflection proxy of ShowApi, so the load runs against the proxy.
 * The proxy records each call's first argument, which lets the test check the slug that was
 * requested.
 */
package com.obrezo.app.ui.showDetails

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import api.ShowApi
import app.billing.PassStateActive
import app.calendar.adapters.RadioShowDetailsArgs
import app.datasource.ShowsRemoteSource
import app.episodes.RadioShowDetailsViewModel
import app.member.MemberAccount
import app.member.MemberId
import app.resolve.Success
import app.shows.ShowEpisodesUseCase
import app.shows.ShowsUseCases
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.framework.shared.dto.ShowDto
import com.obrezo.jr.R
import injection.findAppComponent
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import upcomingevents.ShowRepositoryHolder
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class RadioShowDetailsFragmentTest {

    @Test
    fun theScreenLoadsTheShowItsArgumentsNameIntoTheHeaderWhoseShareButtonSharesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val users = activity.findAppComponent().userContextManagerProvider.get() as UserContextManager
        // (after the main screen's own load of the user context, which would replace it)
        if (users.mutex.isLocked) idleUntil { !users.mutex.isLocked }
        // With no user context the screen has nothing to load yet, which leaves time to replace
        // the use cases below.
        users.userContextFlow.value = null
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The activity's graph is replaced by one holding only the details screen, started with
        // slug "night-shift", name "Night Shift" and a null third argument.
        host.navController.setGraph(host.navController.createGraph(startDestination = R.id.radioShowDetailsFragment) {
            fragment<RadioShowDetailsFragment>(R.id.radioShowDetailsFragment)
        }, RadioShowDetailsArgs("night-shift", "Night Shift", null).toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<RadioShowDetailsFragment>().single()
        // The view model is taken with the fragment as owner, so it is the instance the screen
        // itself uses.
        val viewModel = ViewModelProvider(fragment)[RadioShowDetailsViewModel::class.java]

        val asked = mutableListOf<Any?>()
        // Every call records args[0]; getShowBySlug returns one ShowDto and any other method an
        // empty list.
        val api = Proxy.newProxyInstance(ShowApi::class.java.classLoader, arrayOf(ShowApi::class.java)) { _, method, args ->
            asked.add(args[0])
            if (method.name == "getShowBySlug") Success(ShowDto(7, null, "Night Shift", "With DJ Ana", null, null, "<p>Late</p>", null, null, null, null, null, "night-shift", false, null, null))
            else Success(emptyList<Any>())
        } as ShowApi
        // Dispatchers.Unconfined runs the source's work on the calling thread.
        val source = ShowsRemoteSource(api, Dispatchers.Unconfined)
        viewModel.getShowUseCase = ShowsUseCases(ShowRepositoryHolder(source), 0)
        viewModel.eventsUseCase = ShowEpisodesUseCase(source)
        // Setting a registered member only now is what lets the load run, and the test waits for
        // the artists text as its sign.
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        idleUntil { fragment.view?.findViewById<TextView>(R.id.artistsTextView)?.text?.toString() == "With DJ Ana" }

        val view = fragment.requireView()
        // The first recorded argument is the slug passed in the screen's arguments.
        assertEquals("night-shift", asked.first())
        assertEquals("Night Shift", view.findViewById<TextView>(R.id.showTitleTextView).text.toString())
        assertEquals("With DJ Ana", view.findViewById<TextView>(R.id.artistsTextView).text.toString())
        // The description arrives as "<p>Late</p>" and must show as "Late" once rendered and
        // trimmed.
        assertEquals("Late", view.findViewById<TextView>(R.id.descriptionTextView).text.toString().trim())

        view.findViewById<Button>(R.id.shareButton).performClick()
        // Sharing has to start an ACTION_CHOOSER intent, read from the activity's shadow.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    }
}
