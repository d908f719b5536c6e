package app.ui.labels

import android.content.Context
import com.obrezo.jr.R

/**
 * Makes the line appended to every shared e-mail body.
 */
class NetworkLabelFactory(val context: Context, variant: Int) : () -> Any {
    override fun invoke(): Any = context.getString(R.string.share_email_signature, context.getString(R.string.network_name))
}
