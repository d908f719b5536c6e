package app.contact

import app.mail.EmailSender

/** The contact form's mail sender, over the application's context ([source]); kind 0. */
class FormEmailSender(val source: Any?, val kind: Int) : EmailSender
