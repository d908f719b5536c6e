package formatting

/**
 * The count with the noun that fits it, e.g. "1 track" or "3 tracks".
 */
fun Int.quantify(singular: String, plural: String): String = "$this ${if (this == 1) singular else plural}"
