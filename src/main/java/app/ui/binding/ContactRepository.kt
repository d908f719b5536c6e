package app.ui.binding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.obrezo.app.ui.contact.ContactFormFragment
import com.obrezo.jr.R
import contact.ContactSender

/**
 * Sends the contact form as a mail to support through the user's email app (kind 18, the contact
 * form's): the message, then the name and email given. False when no email app can take it.
 */
class ContactRepository(val kind: Int) : app.contact.ContactRepository {
    override suspend fun sendContactRequest(sender: ContactSender, name: String?, email: String?, message: String?): Boolean {
        val fragment = sender as ContactFormFragment
        val extra = fragment.extraText?.let { "\n\nExtra info: $it" } ?: ""
        val text = (message ?: "") + "\n\nName: " + (name ?: "") + ", Email: " + (email ?: "") + extra
        val subject = fragment.getString(R.string.network_name) + " Android - " + fragment.subject
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", fragment.getString(R.string.support_email), null))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        return try {
            @Suppress("UNCHECKED_CAST")
            (fragment.resultLauncher as ActivityResultLauncher<Intent>)
                .launch(Intent.createChooser(intent, fragment.getString(R.string.send_feedback)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
