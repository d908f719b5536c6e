package app.mail

/** Picks the contact form's mail subject. */
interface SubjectSelector
