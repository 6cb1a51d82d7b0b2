/*
 * Declares the data layer's user-facing error texts as methods of a localizable interface, each
 * with its Russian template in @RuString, and builds one shared implementation through
 * LocalizableFactory when the file's top-level properties are first initialized; callers such as
 * codePointsSequence reach it through the messages property.
 */
package com.e1c.g5.datalayer.internal.misc

import com.e1c.g5.i18n.Localizable
import com.e1c.g5.i18n.LocalizableFactory
import com.e1c.g5.i18n.RuString

@Localizable
interface IMessageList {

    /**
     * In the three name templates, {1} sits inside the brackets and {0} after the colon, so the
     * char index is shown before the name even though name is the first parameter.
     */
    @RuString("Пустое имя [{1}]: {0}.")
    fun empty_name(name: String, charIndex: Int): String

    @RuString("Некорректный формат имени[{1}]: {0}.")
    fun incorrect_name_format(name: String, charIndex: Int): String

    @RuString("Пустое пространство имен [{1}]: {0}.")
    fun empty_namespace(name: String, charIndex: Int): String

    @RuString("Ошибка исполнения запроса")
    fun execution_error(): String

    @RuString("Ошибка при выполнении операции над данными")
    fun computation_error(): String

    @RuString("Ошибка проверки языка запросов")
    fun validation_error(): String

    @RuString("Последовательность байт не является Unicode символом {0}. Предыдущие символы: \"{1}\".")
    fun byte_sequence_in_not_unicode_symbol(sequence: String, precedingChars: String): String

    @RuString("Указанный часовой пояс не поддерживается")
    fun invalid_timezone_error(): String
}

private val Messages: IMessageList = LocalizableFactory.create(IMessageList::class.java)

/**
 * The getter returns the same instance on every call.
 */
val messages: IMessageList
    get() = Messages
