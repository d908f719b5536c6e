package contact

/** The screen that submits a contact request (the contact form). */
interface ContactSender
