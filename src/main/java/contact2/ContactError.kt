package contact2

/** Why a contact request failed: the mail could not be sent. */
enum class ContactError { MAIL }
