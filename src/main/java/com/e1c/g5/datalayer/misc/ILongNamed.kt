/*
 * Describes nodes that hold an English and a Russian long name. Default members build the QNames
 * pair from both names, recover the owner's name by stripping the own-name suffix, and match a
 * search name in either language. ownerName stays null when ownName is null, and nameFits consults
 * the owner only when both owners are known.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.IQNamed
import com.e1c.g5rt.types.utils.NamespaceTerm
import com.e1c.g5rt.types.utils.NamespaceUtils
import com.e1c.g5rt.types.utils.QNames
import com.e1c.g5rt.utils.common.LangAlias
import com.e1c.g5rt.utils.common.Term

/**
 * Applicable for nodes which support both short and fully-qualified names.
 */
interface ILongNamed : IQNamed
{
    override val name: LongName

    val nameRu: LongName

    // A Russian name equal to the English one counts as not set.
    val isNameRuSet: Boolean get() = nameRu != name

    /**
     * <b>This is a lightweight implementation which only works if fully-qualified name records the same as
     *    if composed as parentName + '.' + inplaceName.</b>
     */
    val ownerName: QNames? get() = ownName?.let {
        val enQualifiedName = name.namePlain
        // For example, "Catalog.Goods" with own name "Goods" loses 6 characters (the name plus its
        // dot), leaving "Catalog".
        val enOwnerName = enQualifiedName.substring(0, enQualifiedName.length - (it.en().length + 1))
        val ruOwnerName =
                if (isNameRuSet)
                    nameRu.namePlain.substring(0, nameRu.namePlain.length - (it.ru().length + 1))
                else
                    enOwnerName

        QNames.create(
            qNames.namespace,
            enOwnerName,
            ruOwnerName
        )
    }

    val ownName: Term?

    fun getName(alias: LangAlias): LongName = when (alias) {
        LangAlias.Russian -> nameRu
        LangAlias.English -> name
    }

    override fun getQNames(): QNames {
        val namespace =
                if (name.isQualified)
                    // Qualified names provide both language namespaces, while unqualified names
                    // fall back to the standard namespace.
                    NamespaceTerm.create(name.namespace, nameRu.namespace)
                else
                    NamespaceUtils.STD_NAMESPACE

        val nameTerm = Term.term(name.namePlain, nameRu.namePlain)

        return QNames.create(namespace, nameTerm)
    }

    /**
     * This is not natural EQUALS/HASHCODE-lookalike comparison by name.
     *
     */
    fun nameFits(searchOwnerName: QNames?, searchName: LongName): Boolean =
        if (searchName.isQualified)
            (name == searchName) || (nameRu == searchName)
        else
            if (searchOwnerName == null || ownerName == null)
                (name.namePlain == searchName.namePlain) || (nameRu.namePlain == searchName.namePlain)
            else
                (name.namePlain == searchName.namePlain) ||
                (nameRu.namePlain == searchName.namePlain) ||
                (ownerName == searchOwnerName && ownName!!.hasValue(searchName.namePlain))
}
