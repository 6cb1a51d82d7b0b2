/*
 * Builds the QNames pair for nodes with English and Russian short names. An empty English
 * namespace selects the standard namespace; otherwise the namespaces of both languages are
 * combined.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.IQNamed
import com.e1c.g5rt.types.utils.NamespaceTerm
import com.e1c.g5rt.types.utils.NamespaceUtils
import com.e1c.g5rt.types.utils.QNames
import com.e1c.g5rt.utils.common.Term

interface IShortNamed : IQNamed
{
    override val name: ShortName

    val nameRu: ShortName


    override fun getQNames(): QNames {
        val namespace =
            if (name.namespace.isEmpty()) {
                NamespaceUtils.STD_NAMESPACE
            } else {
                NamespaceTerm.create(name.namespace, nameRu.namespace)
            }

        val nameTerm = Term.term(name.namePlain, nameRu.namePlain)

        return QNames.create(namespace, nameTerm)
    }
}
