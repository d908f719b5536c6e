/*
 * Answers whether a key might be in the set: CRC32 hashes of the key pick positions below
 * hashCount, and the key may be present only if all those bits are set.
 */
package app.channel.state

import java.util.zip.CRC32

/**
 * Bloom filter over CRC32 hashes of the key, backed by a long[]
 */
data class BloomFilter(
    val hashCount: Int,
    val hashes: Int,
    val seed: Int,
    val bits: LongArray?
) {
    fun mightContain(key: String): Boolean {
        // missing bits are treated as "not contained"
        val d = bits ?: return false

        // Zero counts answer false before any hashing; a zero hashCount would otherwise make the
        // remainder below throw ArithmeticException.
        if (hashCount == 0) {
            return false
        }
        if (hashes == 0) {
            return false
        }

        // With seed 5 and two hashes, the ASCII strings "key:5" and "key:6" are hashed.
        val indices = (0 until hashes)
            .map { key + ":" + (seed + it) }
            .map {
                CRC32().run {
                    update(it.toByteArray(Charsets.US_ASCII))
                    value % hashCount
                }
            }
            .map { it.toInt() }

        if (indices.isEmpty()) {
            return true
        }

        for (i in indices) {
            // Each long contributes only its low 32 bits: position 70 tests bit 6 of bits[2].
            val index = i / 32
            val offset = i % 32
            val element = d[index].toInt()
            val bit = element and (1 shl offset)
            if (bit != 0) {
                continue
            } else {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return "BloomFilter(" +
            "size=${hashCount}" +
            ", hashes=${hashes}" +
            ", seed=${seed}" +
            ", bits=${bits?.contentToString()}" +
            ")"
    }
}
