package consent

/** What the ads SDK reports of the user's consent: not needed in the user's region, given, or not given. */
enum class ConsentStatus {
    NOT_REQUIRED,
    OBTAINED,
    UNOBTAINED,
}
