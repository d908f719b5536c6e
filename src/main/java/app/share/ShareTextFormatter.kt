/*
 * Builds share text from a name: invoke picks a string resource by variant (0, 1 or any other
 * value), fills in the name, a fixed handle and the link, then checks the 280-character limit. The
 * held provider supplies only the Context for the resource lookup.
 */
package app.share

import com.obrezo.jr.R

class ShareTextFormatter(
    val target: WebShareProvider,
    val link: String,
    val variant: Int
) : (String) -> String {

    // Falls back to the link alone when the text is longer than 280 characters
    override fun invoke(name: String): String {
        return when (variant) {
            0 -> {
                val text = target.context.getString(
                    R.string.share_xcurator_xtwitterhandle_xlink,
                    name,
                    "@ExampleStation",
                    link
                )
                if (text.length <= 280) text else link
            }
            1 -> {
                // The name goes in as a hashtag, so "Rock & Roll" is filled in as "#RockAndRoll".
                val text = target.context.getString(
                    R.string.share_xchannel_xtwitterhandle_xlink,
                    TextUtils2.toHashtag(name),
                    "@ExampleStation",
                    link
                )
                if (text.length <= 280) text else link
            }
            else -> {
                val text = target.context.getString(
                    R.string.share_xplaylist_xtwitterhandle_xlink,
                    name,
                    "@ExampleStation",
                    link
                )
                if (text.length <= 280) text else link
            }
        }
    }
}
