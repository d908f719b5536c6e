package contact2

/** Result of checking the contact form's email address and message. */
enum class EmailValidation { INVALID, EMPTY_EMAIL, WRONG_EMAIL, VALID }
