package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages
import com.google.common.primitives.Chars

private const val ERROR_MESSAGE_MAX_PREFIX_LENGTH = 50

/**
 * Returns [Sequence] which yields all unicode codePoints of this [CharSequence].
 * Note: that 4 byte sequences (U+10000 -> U+10FFFF) represented in
 * java as 2 successive surrogate chars: [high surrogate] [low surrogate]
 * Kotlin does not understand surrogates at all, thus, char can not represent 4 byte
 * sequence properly, and returns it as 2 chars.
 *
 * This method helps to avoid such problems and do operations
 * over whole codePoint, not separate chars.
 *
 * @param position Position for error description
 * @return [Sequence] with codePoints.
 */
fun CharSequence.codePointsSequence(position: TextPosition? = null): Sequence<Int> {
    val sequence = this
    return sequence {
        var i = 0
        while (i < sequence.length) {
            // A high surrogate followed by a low surrogate is combined into one code point;
            // otherwise the lone char is returned.
            val codePoint: Int = Character.codePointAt(sequence, i)

            // A surrogate left in the result was not part of a pair, so the text is malformed.
            if (codePoint in Character.MIN_SURROGATE.code..Character.MAX_SURROGATE.code) {
                // Each char gives two bytes, so the report shows two or four bytes.
                var bytes = Chars.toByteArray(sequence[i])
                if (i < sequence.lastIndex) {
                    bytes += Chars.toByteArray(sequence[i + 1])
                }
                // %02X - means that number should be presented as HEX with capital letters with at least
                // 2 signs (this format could add leading zero if number is presented by 1 sign for example - 0x0F.
                val bytesStr: String = bytes.joinToString(separator = " ") { "0x" + String.format("%02X ", it) }
                // The preceding-text excerpt is capped at fifty characters; at index 10 it starts
                // at 0.
                val messageStartIndex = maxOf(0, i - ERROR_MESSAGE_MAX_PREFIX_LENGTH)
                throw TreeSqlValidationException(
                    position = position,
                    rawMessage = messages.byte_sequence_in_not_unicode_symbol(
                        bytesStr,
                        sequence.subSequence(messageStartIndex, i).toString()
                    )
                )
            }

            yield(codePoint)
            // This advances by two for a surrogate pair and by one otherwise, keeping i on a code
            // point boundary.
            i += Character.charCount(codePoint)
        }
    }
}
