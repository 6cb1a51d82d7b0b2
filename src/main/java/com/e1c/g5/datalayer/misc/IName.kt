package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.Name

// NB: 'namePlain' property and 'toUnqualified()' method behaviours,
//     as well as 'isNameValidId()' property definition may differ here
//     between Short and Long names
interface IName<TFinalName : IName<TFinalName>>
    : Comparable<TFinalName>
{
    val namespace        : String
    val nameQuoted       : String
    val namePlain        : String
    val isNameValidId    : Boolean

    val fullName : String

    /**
     * Returns the same kind of name with the namespace dropped.
     */
    fun toUnqualified() : TFinalName
    fun toNamespace(namespace : String) : TFinalName
    fun equalsNoNamespace(other : TFinalName) : Boolean

    val name : Name
    val isQualified : Boolean
}
