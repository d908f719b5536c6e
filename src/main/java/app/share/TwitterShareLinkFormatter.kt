package app.share

import com.obrezo.jr.R

// Builds the tweet for a named item: 0 = curator, 1 = channel (name as a hashtag), other = playlist
class TwitterShareLinkFormatter(val owner: WebShareProvider, val url: String, val variant: Int) : (String) -> String {
    override fun invoke(name: String): String {
        val text = when (variant) {
            0 -> owner.context.getString(R.string.share_xcurator_xtwitterhandle_xlink, name, "@StreamStationLive", url)
            1 -> owner.context.getString(R.string.share_xchannel_xtwitterhandle_xlink, TextUtils2.toHashtag(name), "@StreamStationLive", url)
            else -> owner.context.getString(R.string.share_xplaylist_xtwitterhandle_xlink, name, "@StreamStationLive", url)
        }
        // Keep the bare link when the tweet would exceed 280 characters
        return TextUtils2.ellipsize(text, name, url)
    }
}
