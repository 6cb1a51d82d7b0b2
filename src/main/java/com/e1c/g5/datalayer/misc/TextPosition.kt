/*
 * Source location holding line, character, start index and length. toString shows only line and
 * char, and EMPTY has all fields zero.
 */
package com.e1c.g5.datalayer.misc

data class TextPosition(
        val line: Int,
        val char: Int,
        val startIndex: Int,
        val length: Int) {
    companion object {
        val EMPTY = TextPosition(0, 0, 0, 0)
    }

    override fun toString() = "[$line:$char]"
}
