package com.obrezo.app.ui.showBrowsing.scheduled

import androidx.navigation.fragment.navArgs
import com.obrezo.jr.R
import app.common.ChannelFactory
import navigation.ScheduledShowsNavigation
import app.schedule.RenleRexFilter
import app.renlerex.FullScreenRenleRexFragmentArgs
import app.renlerex.RenleRexFragment

class FullScreenRenleRexFragment : RenleRexFragment() {

    /**
     * Reading value throws if the fragment has no arguments, so it is only read from onResume and
     * getRenleRexFilter, never at construction.
     */
    private val argsLazy = navArgs<FullScreenRenleRexFragmentArgs>()

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the style name comes back after returning from a screen that
        // changed the title.
        requireActivity().setTitle(argsLazy.value.styleName)
    }

    override fun createNavigation(): ScheduledShowsNavigation {
        return ScheduledShowsNavigation(
            controller = ChannelFactory.findNavController(this),
            fullScreenRenleRexDestinationId = R.id.fullScreenRenleRexFragment
        )
    }

    override fun getRenleRexFilter(): RenleRexFilter {
        // The filter crosses navigation as a parcelable and is turned back into the domain filter
        // here.
        return argsLazy.value.filter.toFilter()
    }
}
