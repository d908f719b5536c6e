package app.mail

/** Sends the contact form's mail. */
interface EmailSender
