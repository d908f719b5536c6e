package util

object StringDistance {

    fun levenshteinDistance(lhs: String?, rhs: String?): Int {
        if (lhs == rhs) {
            return 0
        }
        return when {
            // Two nulls returned 0 above; an empty lhs against a null rhs gives Int.MAX_VALUE.
            lhs.isNullOrEmpty() -> rhs?.length ?: Int.MAX_VALUE
            // Here lhs is non-empty, so every character must be inserted.
            rhs.isNullOrEmpty() -> lhs.length
            else -> {
                // Create two work vectors of integer distances
                // initialize v0 (the previous row of distances)
                // this row is A[0][i]: edit distance for an empty s
                // the distance is just the number of characters to delete from t
                var v0 = Array(lhs.length + 1) { it }
                // Two rows of lhs.length + 1 keep memory linear; "kitten" against "sitting" gives
                // 3.
                var v1 = Array(lhs.length + 1) { 0 }

                (1..rhs.length).forEach { i ->
                    v1[0] = i
                    (1..lhs.length).forEach { j ->
                        val cost = if (lhs[j - 1] == rhs[i - 1]) 0 else 1
                        v1[j] = minOf(
                            v0[j] + 1,   // Cost of deletion
                            v1[j - 1] + 1,                            // Cost of insertion
                            v0[j - 1] + cost                          // Cost of substitution
                        )
                    }

                    // Flip references to current and previous row
                    val tmp = v0
                    v0 = v1
                    v1 = tmp
                }
                // After the last swap, v0 holds the final row.
                v0[lhs.length]
            }
        }
    }
}
