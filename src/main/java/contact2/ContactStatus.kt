package contact2

/** State of a contact request once it has been sent. */
enum class ContactStatus { COMPLETED }
