package app.share

import com.obrezo.jr.R

// Builds the plain share text for a named item: 0 = channel, 1 = curator, other = playlist
class ShareLinkFormatter(val owner: WebShareProvider, val url: String, val variant: Int) : (String) -> String
{
    override fun invoke(name: String): String
    {
        // Any variant other than 0 or 1 picks the playlist text; WebShareProvider passes 2 for
        // playlists.
        val subject = when (variant) {
            0 -> owner.context.getString(R.string.share_xchannel_xlink, name, url)
            1 -> owner.context.getString(R.string.share_xcurator_xlink, name, url)
            else -> owner.context.getString(R.string.share_xplaylist_xlink, name, url)
        }

        return subject
    }
}
