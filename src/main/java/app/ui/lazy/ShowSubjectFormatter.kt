package app.ui.lazy

import app.share.ShareTargetFactory
import com.obrezo.jr.R

/**
 * Formats the e-mail subject for a show from its name and the network name.
 */
class ShowSubjectFormatter(val owner: ShareTargetFactory, variant: Int) : (String) -> String {
    override fun invoke(showName: String): String =
        owner.context.getString(R.string.share_xshow_xnetwork, showName, owner.networkName)
}
