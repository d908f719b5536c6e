package app.ui.lazy

import app.share.ShareTargetFactory

/**
 * Formats an e-mail subject from a title and the network name with the given string resource.
 */
class TitleSubjectFormatter(val owner: ShareTargetFactory, val titleRes: Int, variant: Int) : (String) -> String {
    override fun invoke(title: String): String = owner.context.getString(titleRes, title, owner.networkName)
}
