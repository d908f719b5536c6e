package bits

/**
 * Reads the first [size] bytes of [data] bit by bit, most significant bit of each byte first.
 */
class BitReader(private val data: ByteArray, private val size: Int) {
    private var position = 0

    fun readBit(): Boolean {
        check(position < size * 8) { "no bits left" }
        val bit = (data[position / 8].toInt() shr (7 - position % 8)) and 1
        position++
        return bit == 1
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) { value = (value shl 1) or (if (readBit()) 1 else 0) }
        return value
    }

    fun skipBit() = skipBits(1)

    fun skipBits(count: Int) {
        position += count
    }
}
