/*
 * Escapes text for SQL-style LIKE patterns. Both public functions choose a set of special
 * characters and pass it to one shared routine that puts the escape character before each one. The
 * first set holds the wildcards and brackets, for exact-match operands. The second holds the
 * bracket-range syntax characters, for separator lists placed inside a range. The chosen escape
 * character is always in the set, so any occurrence of it in the input gets doubled.
 */
package com.e1c.g5.datalayer.misc

object LikeUtils
{
	// Used when the caller omits escapeCh; because of JvmOverloads, Java callers also get the
	// shorter overload that relies on it.
	const val DEFAULT_ESCAPE_CHAR = '\\'

	/**
	 * Makes modifications in <code>originalString</code> to make it pass
	 * as an exact-match operand for LIKE/NOT LIKE statements and escapes
	 * <code>escapeCh</code> char implicitly.
	 *
	 *
	 * @param originalString Source string to escape.
	 * @param escapeCh       Character to use as an escaping prefix. <code>DEFAULT_ESCAPE_CHAR</code> provided for convenience.
	 * @return Processed string (with escape characters inside) ready to be used in LIKE statements.
	 */
	@JvmStatic
	@JvmOverloads
	fun convertToEscapeCharactersString(originalString: String, escapeCh: Char = DEFAULT_ESCAPE_CHAR): String =
		makeEscapedString(setOf('%', '_', '[', ']', escapeCh), originalString, escapeCh)

	/**
	 * Escape characters that have special treatment in LIKE range operands.
	 *
	 *
	 * Usually used to provide a list of word separators (the default would be something like " !@#$%^&*()\+=,.\/?:;'\"\\|`~-_{}[]" but it depends) for a range operand
	 * that matches words (e.g. for search).
	 *
	 *
	 * Processed range string usage example: MY_FIELD LIKE ['to maintenance'\[\-\^\[\]\\]%
	 *
	 * @param wordsSeparators Separators for words that would limit the range. List all the separation characters, including the whitespace.
	 * @param escapeCh        Character to use as an escaping prefix. <code>DEFAULT_ESCAPE_CHAR</code> provided for convenience.
	 * @return Processed string with escaped characters and duplicated range symbols where needed, ready to be embedded in a range.
	 */
	@JvmStatic
	@JvmOverloads
	fun createBeginOfWordsLikeRangeString(wordsSeparators: Set<Char>, escapeCh: Char = DEFAULT_ESCAPE_CHAR): String =
		makeEscapedString(setOf('-', '^', '[', ']', escapeCh), wordsSeparators.joinToString("") { it.toString() }, escapeCh)

	// Scans the input once with none and returns it unchanged if nothing needs escaping; otherwise
	// every character is appended in order, with escapeCh first for special ones. With the
	// defaults, 50%_x becomes 50\%\_x, and a backslash becomes two backslashes.
	private fun makeEscapedString(specialChars: Set<Char>, sourceString: String, escapeCh: Char): String
	{
		// Checking before creating StringBuilder for efficiency
		return if (sourceString.none { it in specialChars }) sourceString else
			sourceString.fold(StringBuilder()) { result, c ->
				if (c in specialChars) result.append(escapeCh)
				// append returns the same builder, which is what keeps the fold accumulator valid
				// from step to step.
				result.append(c)
			}.toString()
	}
}
