/*
 * Provides the string helpers behind name handling: equality, hashing and ordering that follow the
 * global CASE_SENSITIVITY flag, parsing of dotted, bracket-quoted and namespaced names into
 * (namespace, name) pairs, and a check for whether a name needs bracket quoting. The hash always
 * folds case, so it matches equality in either mode. The comparisons read the flag on every call,
 * so changing the flag changes the results of later calls.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages

const val NAMESPACE_DELIMETER = "::"

/**
 * Process-wide switch read by nameStringsEquals and nameStringCompareTo on each call; true means
 * exact, ordinal comparison.
 */
var CASE_SENSITIVITY = true

/**
 * Switches comparisons to case-insensitive, then runs block and returns its result.
 */
inline fun <TResult> createNoCase(block: () -> TResult): TResult {
    CASE_SENSITIVITY = false
    return block()
}

internal fun nameStringsEquals(data1: String, data2: String): Boolean {
    if(CASE_SENSITIVITY) {
        return data1 == data2
    } else {
        // The length check comes first so the per-character loop never indexes past the shorter
        // string.
        if (data1.length != data2.length) {
            return false
        }

        for (i in data1.indices) {
            if (data1[i].uppercaseChar() != data2[i].uppercaseChar()) {
                return false
            }
        }

        return true
    }
}

/**
 * Folds case whatever the flag says: "ab" and "AB" both give 31*65+66 = 2081, so strings that are
 * equal in either mode hash the same.
 */
internal fun nameStringHashCode(data: String): Int {
    var hash = 0

    for (c in data) {
        hash = 31 * hash + c.uppercaseChar().code
    }

    return hash
}

internal fun nameStringCompareTo(data1: String, data2: String): Int {
    if(CASE_SENSITIVITY)
    {
        return data1.compareTo(data2)
    }
    else
    {
        // Loops up to the longer string's last index, and a prefix sorts first. For "ab" against
        // "ABC", indices 0 and 1 match, then index 2 is past the end of "ab", so -1 is returned.
        // Two empty strings give the range 0..-1 and return 0.
        val max = maxOf(data1.indices.last, data2.indices.last)
        for (chIndex in 0..max) {
            if (data1.indices.last < chIndex)
            {
                return -1
            }
            if (data2.indices.last < chIndex)
            {
                return 1
            }

            val compareResult = data1[chIndex].uppercaseChar().compareTo(data2[chIndex].uppercaseChar());

            if (compareResult != 0)
            {
                return compareResult
            }
        }
        return 0
    }
}

/**
 * Splits on '.' outside brackets into pairs of (namespace parts joined with "::", name). For
 * "ns::a.[b.c]", "ns" becomes a namespace at the second ':', the '.' closes ("ns","a"), the
 * bracketed "b.c" keeps its dot, and the final flush gives ("","b.c").
 */
fun splitNameString(data: String): List<Pair<String, String>> {
    val result: MutableList<Pair<String, String>> = ArrayList()
    val namespaceParts: MutableList<String> = ArrayList()
    var currentBuilder = StringBuilder()
    var insideBrackets = false
    var quotedRightBracket = false
    var wasNamespaceSeparatorStart = false

    // Returns the next character, or null at the last index.
    fun lookAhead(chIndex: Int): Char?
    {
        if(chIndex < data.indices.last) {
            return data[chIndex + 1]
        }
        return null
    }

    // Rejects an empty part, as in "a..b" or a leading '.', then resets both the namespace list
    // and the builder for the next part.
    fun addCurrentPart(chIndex: Int) {
        if(currentBuilder.isEmpty()) {
            throw TreeSqlNameFormatException(messages.incorrect_name_format(data, chIndex))
        }
        result.add(Pair(
            namespaceParts.joinToString(NAMESPACE_DELIMETER),
            currentBuilder.toString()
        ))
        namespaceParts.clear()
        currentBuilder = StringBuilder()
    }

    for (chIndex in data.indices) {
        val ch = data[chIndex]
        if (ch == '[') {
            if(insideBrackets) {
                currentBuilder.append(ch)
            }
            else
            {
                // An opening bracket is allowed only at the start of a part.
                if(currentBuilder.isNotEmpty()) {
                    throw TreeSqlNameFormatException(messages.incorrect_name_format(data, chIndex))
                }
                insideBrackets = true
            }
        }
        else
        {
            if (ch == ']') {
                if(insideBrackets) {
                    // Inside brackets "]]" stands for a literal ']'. The first ']' sets
                    // quotedRightBracket and the second appends, so "[a]]b]" yields "a]b".
                    if(quotedRightBracket) {
                        currentBuilder.append(']')
                        quotedRightBracket = false
                    } else {
                        val character = lookAhead(chIndex)
                        if((character == null) || (character != ']')) {
                            insideBrackets = false
                        } else {
                            quotedRightBracket = true
                        }
                    }
                } else {
                    throw TreeSqlNameFormatException(messages.incorrect_name_format(data, chIndex))
                }
            } else {
                if (ch == '.') {
                    if(insideBrackets) {
                        currentBuilder.append(ch)
                    } else {
                        addCurrentPart(chIndex)
                    }
                }
                else {
                    if (ch == ':') {
                        if(insideBrackets) {
                            currentBuilder.append(ch)
                        } else {
                            // The first ':' of "::" only sets the flag; the second moves the text
                            // gathered so far into namespaceParts.
                            if (wasNamespaceSeparatorStart) {
                                if (currentBuilder.isEmpty()) {
                                    throw TreeSqlNameFormatException(messages.empty_namespace(data, chIndex))
                                }

                                wasNamespaceSeparatorStart = false
                                namespaceParts.add(currentBuilder.toString())
                                currentBuilder = StringBuilder()
                            } else {
                                val character = lookAhead(chIndex)
                                if((character != null) && (character == ':')) {
                                    wasNamespaceSeparatorStart = true
                                }
                            }
                        }
                    }
                    else {
                        currentBuilder.append(ch)
                    }
                }
            }
        }
    }
    // Flushes the last part, so an empty input or a trailing '.' throws here.
    addCurrentPart(data.length)
    return result
}

/**
 * Returns true when the text is not a bare identifier. The first character must be '_' or a
 * letter, later ones may also be digits, and with allowDot there may be single dots. "a.b" gives
 * false, "a..b" and "1a" give true, and empty text gives false.
 */
internal fun nameStringNeedQuoting(data: String, allowDot: Boolean): Boolean {
    var first = true
    var wasDot = false
    fun isValidIdChar(ch: Char): Boolean {
        if (ch == '_' || ch.isLetter()) {
            wasDot = false
            return true
        }
        else
        {
            if(first) {
                return false;
            }
            if (ch in "0123456789") {
                wasDot = false
                return true
            }
            if (allowDot && ch == '.') {
                if(wasDot) {
                    return false
                }
                wasDot = true
                return true
            }

            return false
        }
    }

    for(ch in data) {
        if(!isValidIdChar(ch)) {
            return true
        }
        first = false
    }
    return false
}
