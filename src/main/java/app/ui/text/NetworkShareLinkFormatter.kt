package app.ui.text

import app.share.ShareTargetFactory

/**
 * Formats an e-mail body from a title, the network name and the link with the given string resource.
 */
class NetworkShareLinkFormatter(val owner: ShareTargetFactory, val linkRes: Int, variant: Int, val link: String) : (String) -> String {
    override fun invoke(title: String): String = owner.context.getString(linkRes, title, owner.networkName, link)
}
