package parsing

/** Stores a list of ids as comma-separated text, `"1,2,3"`, and reads it back. */
class IdListConverter {

    fun toList(value: String): List<Long> = Companion.toList(value)

    companion object {
        fun toList(value: String): List<Long> =
            if (value.isEmpty()) emptyList() else value.split(',').map { it.trim().toLong() }

        fun idsToString(ids: List<Long>?): String? = ids?.joinToString(",")
    }
}
