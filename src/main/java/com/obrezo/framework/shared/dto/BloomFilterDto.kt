/*
 * Holds the parameters and packed bit words of a Bloom filter read from JSON. equals, hashCode and
 * toString are written by hand, so the bits array is compared, hashed and printed by its contents
 * rather than by its identity.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BloomFilterDto(

    /**
     * Filter size
     */
    val size: Int,

    /**
     * Number of hash functions
     */
    val hashes: Int,

    /**
     * Hash seed
     */
    val seed: Int,

    /**
     * Filter data bits packed into longs
     */
    val bits: LongArray?
) {

    /**
     * A null bits array contributes 0 to the hash.
     */
    override fun hashCode(): Int {
        return ((size.hashCode() * 31 + hashes.hashCode()) * 31 + seed.hashCode()) * 31 +
            (bits?.contentHashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        // contentEquals treats two null arrays as equal, but a null array and an empty array as
        // different.
        return (other is BloomFilterDto) &&
            (size == other.size) &&
            (hashes == other.hashes) &&
            (seed == other.seed) &&
            (bits.contentEquals(other.bits))
    }

    override fun toString(): String {
        return "BloomFilterDto(size=$size, hashes=$hashes, seed=$seed, bits=${bits.contentToString()})"
    }
}
