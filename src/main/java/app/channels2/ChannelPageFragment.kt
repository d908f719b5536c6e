/*
 * A channel page whose list is chosen by a string key in its arguments, with "popular" as the
 * default. The key "popular" maps to PopularListContext, and any other key maps to
 * FilterListContext.
 */
package app.channels2

import android.content.Context
import androidx.fragment.app.viewModels
import app.channel.follow.KeyedChannelFilter as ChannelFilter2
import app.channel.follow.ChannelsViewModel
import app.channel.follow.FilterItem
import injection.activityModule
import listcontext.FilterListContext
import app.filters.ListContext
import app.filters.Popular as PopularListContext

class ChannelPageFragment : BaseChannelPageFragment() {

    /**
     * The viewModels delegate scopes this view model to this fragment, so each page instance keeps
     * its own.
     */
    val channelViewModel: ChannelsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityModule(this).createChannelsDelegate(getChannelsViewModel())
    }

    override fun getChannelsViewModel(): ChannelsViewModel = channelViewModel

    override fun getContentType(): ListContext {
        val key = arguments?.getString(KEY) ?: "popular"
        return if (key == "popular") PopularListContext else FilterListContext
    }

    /**
     * With no arguments or no key, this becomes a filter keyed "popular", the same default that
     * getContentType uses.
     */
    override fun getSource(): FilterItem = ChannelFilter2(arguments?.getString(KEY) ?: "popular")

    companion object {
        private const val KEY = "KEY"
    }
}
