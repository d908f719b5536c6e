package app.channeldetail

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments for opening a channel detail screen: the channel's id, or its key. */
class ChannelDetailArgs(
    @JvmField val id: Long,
    @JvmField val channelKey: String?,
) : NavArgs {
    /** Bit 1 of [mask] uses the default [id], bit 2 the default [channelKey]. */
    constructor(mask: Int, channelKey: String?, id: Long) : this(
        if ((mask and 1) != 0) -1L else id,
        if ((mask and 2) != 0) null else channelKey,
    )

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", id)
        result.putString("channelKey", channelKey)
        return result
    }

    companion object {
        /** An absent id is -1 and an absent key null, the defaults of the masked constructor. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChannelDetailArgs =
            ChannelDetailArgs(bundle.getLong("id", -1L), bundle.getString("channelKey"))
    }
}
