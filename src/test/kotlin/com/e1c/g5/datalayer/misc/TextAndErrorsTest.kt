/*
 * Tests text helpers and error utilities. These are code-point iteration with surrogate checks,
 * escaping for LIKE patterns, the default collator, the use and closeFinally helpers, slow state
 * checks, the choice of log level for an exception, and the default messages of the TreeSql
 * exceptions. Logging is observed through an SLF4J SubstituteLogger that queues events in a list
 * instead of writing them out.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.misc.use
import com.e1c.g5rt.exceptions.model.IG5Exception
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.slf4j.event.Level
import org.slf4j.event.SubstituteLoggingEvent
import org.slf4j.helpers.SubstituteLogger
import java.util.concurrent.LinkedBlockingQueue

/**
 * Carries its own logging level so that it can override the level the caller passes.
 */
private class LoggedException(override val loggingLevel: Level) : Exception(), IG5Exception

class TextAndErrorsTest {
    @Test
    fun `code points join surrogate pairs and refuse lone surrogates`() {
        // A high and low surrogate pair joins into one code point, so four chars give three code
        // points.
        assertEquals(listOf(0x61, 0x1F600, 0x62), "a\uD83D\uDE00b".codePointsSequence().toList())
        // A lone high surrogate fails with the position in the message, the reported bytes of the
        // lone surrogate and of the next char, and the characters read before it.
        val error = assertThrows<TreeSqlValidationException> {
            "ab\uD800cd".codePointsSequence(TextPosition(1, 2, 0, 5)).toList()
        }
        assertEquals("Ошибка проверки языка запросов [1:2]: Последовательность байт не является Unicode символом " +
            "0xD8  0x00  0x00  0x63 . Предыдущие символы: \"ab\".", error.message)
        // A low surrogate at the very end reports only its own bytes, and the text before it is
        // cut to 50 characters.
        val lowAtEnd = assertThrows<TreeSqlValidationException> { ("x".repeat(60) + "\uDC00").codePointsSequence().toList() }
        assertTrue(lowAtEnd.message!!.endsWith("0xDC  0x00 . Предыдущие символы: \"${"x".repeat(50)}\"."))
    }

    @Test
    fun `like strings escape their special characters`() {
        // Without an explicit escape char, a backslash escapes %, _, the backslash itself, [ and
        // ].
        assertEquals("50\\%\\_x\\\\\\[\\]", LikeUtils.convertToEscapeCharactersString("50%_x\\[]"))
        assertEquals("plain", LikeUtils.convertToEscapeCharactersString("plain"))
        // With '!' as the escape char, the escape char itself and [ come out escaped.
        assertEquals("a!!![", LikeUtils.convertToEscapeCharactersString("a![", '!'))
        // The range keeps the input order; - and ^ are escaped, while the space and % are not.
        assertEquals(" \\-\\^%", LikeUtils.createBeginOfWordsLikeRangeString(linkedSetOf(' ', '-', '^', '%')))
        // With # as the escape char, - and # are escaped by #, and the backslash is left as is.
        assertEquals("#-\\##", LikeUtils.createBeginOfWordsLikeRangeString(linkedSetOf('-', '\\', '#'), '#'))
    }

    @Test
    fun `default collator orders Russian text and ignores case`() {
        val collator = createDefaultCollator()
        // Case is ignored, including ё against Ё, and sorting is alphabetical whatever the
        // capitals.
        assertEquals(0, collator.compare("ёлка", "ЁЛКА"))
        assertEquals(listOf("арбуз", "Банан", "яблоко"), listOf("яблоко", "Банан", "арбуз").sortedWith(collator))
    }

    @Test
    fun `use keeps the block failure and adds a failing close as suppressed`() {
        val failingClose = AutoCloseable { throw IllegalStateException("close") }
        // When both the block and close fail, the block's exception propagates with the close
        // failure attached as suppressed; when only close fails, its own exception propagates.
        val error = assertThrows<IllegalArgumentException> { failingClose.use { throw IllegalArgumentException("block") } }
        assertEquals("close", error.suppressed.single().message)
        assertEquals("close", assertThrows<IllegalStateException> { failingClose.use { } }.message)
        var closed = false
        assertEquals(5, AutoCloseable { closed = true }.use { 5 })
        assertTrue(closed)
        // closeFinally on a null receiver must return without throwing.
        null.closeFinally(IllegalStateException())
    }

    @Test
    fun `slow checks run with assertions on`() {
        // One form takes the message as a string; the other supplies it from a lambda.
        checkStateSlow("never") { true }
        assertEquals("bad", assertThrows<IllegalStateException> { checkStateSlow("bad") { false } }.message)
        assertEquals("lazy", assertThrows<IllegalStateException> { checkStateSlow({ false }) { "lazy" } }.message)
    }

    @Test
    fun `a runtime exception's own level wins over the default`() {
        val events = LinkedBlockingQueue<SubstituteLoggingEvent>()
        val logger = SubstituteLogger("test", events, false)
        // The exception's own DEBUG wins over the ERROR default, while a plain exception takes the
        // given WARN; events keep the message pattern unformatted.
        logger.logG5ExceptionLevel(LoggedException(Level.DEBUG), Level.ERROR, "first {}", 1)
        logger.logG5ExceptionLevel(IllegalStateException(), Level.WARN, "second")
        assertEquals(listOf(Level.DEBUG to "first {}", Level.WARN to "second"), events.map { it.level to it.message })
    }

    @Test
    fun `tree sql exceptions give localized default messages`() {
        // Each exception built without a text falls back to a fixed Russian message, and a given
        // text replaces it.
        assertEquals("Ошибка исполнения запроса", TreeSqlExecutionException(false).message)
        assertEquals("Ошибка при выполнении операции над данными", TreeSqlComputationException().message)
        assertEquals("Указанный часовой пояс не поддерживается", TreeSqlInvalidTimeZoneException().message)
        assertEquals("own", TreeSqlComputationException("own").message)
        assertEquals("Ошибка проверки языка запросов", TreeSqlValidationException().message)
        val position = TextPosition(3, 7, 10, 2)
        val validation = TreeSqlValidationException(position, "x")
        // The first two position values appear in brackets after the default text, as [3:7],
        // followed by the given text.
        assertEquals("Ошибка проверки языка запросов [3:7]: x", validation.message)
        assertEquals(position, validation.position)
    }
}
