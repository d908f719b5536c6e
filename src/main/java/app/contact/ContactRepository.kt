package app.contact

import contact.ContactSender

/** Sends a contact request from the form; true once it has been handed on. */
interface ContactRepository {
    suspend fun sendContactRequest(sender: ContactSender, name: String?, email: String?, message: String?): Boolean
}
