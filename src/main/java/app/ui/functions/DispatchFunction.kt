package app.ui.functions

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.channelpage.ChannelDetailViewModel
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment
import app.channelpage.ChannelFollowChange
import com.obrezo.jr.R

/**
 * A screen's event handler. Kind 10: the channel page's follow change, told in a toast with the
 * channel's name; other events (and null, the cleared event) show nothing.
 */
class DispatchFunction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Kind 16, the contact form's: the confirmed user context asks nothing more of the form.
        if (kind == 16) return
        val fragment = target as ChannelDetailFragment
        if (event !is ChannelFollowChange) return
        val message = if (event.followed) R.string.x_has_been_added_to_your_followed_channels
            else R.string.x_has_been_removed_from_your_followed_channels
        val context = fragment.requireContext()
        Toast.makeText(context, context.getString(message, ViewModelProvider(fragment)[ChannelDetailViewModel::class.java].channel.name), Toast.LENGTH_SHORT).show()
    }
}
