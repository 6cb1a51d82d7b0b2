/*
 * Checks the members that ILongNamed and IShortNamed supply on top of a node's English and Russian
 * names. These are lookup by language, whether the Russian name differs, the bilingual qualified
 * names, the owner part of a dotted long name, and name matching against an owner. It also covers
 * the helpers that put an owner before an unqualified name and the registries that index nodes by
 * qualified and unqualified names in both languages. The two private node classes parse their
 * names from strings.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.NamespaceTerm
import com.e1c.g5rt.types.utils.NamespaceUtils
import com.e1c.g5rt.types.utils.QNames
import com.e1c.g5rt.utils.common.LangAlias
import com.e1c.g5rt.utils.common.Term
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * ownName defaults to null; the namespaced node below leaves it out.
 */
private class LongNode(en: String, ru: String, override val ownName: Term? = null) : ILongNamed {
    override val name = LongName.fromString(en)
    override val nameRu = LongName.fromString(ru)
}

private class ShortNode(en: String, ru: String) : IShortNamed {
    override val name = ShortName.fromString(en)
    override val nameRu = ShortName.fromString(ru)
}

class NamedNodesTest {
    /**
     * The expected owner of the Catalog names: the part before the dot, in both languages, in the
     * standard namespace.
     */
    private val owner = QNames.create(NamespaceUtils.STD_NAMESPACE, "Catalog", "Справочник")

    @Test
    fun `long named node gives its names by language, its owner and whether a name fits`() {
        val node = LongNode("Catalog.Goods", "Справочник.Товары", Term.term("Goods", "Товары"))
        assertEquals(node.nameRu, node.getName(LangAlias.Russian))
        assertEquals(node.name, node.getName(LangAlias.English))
        assertTrue(node.isNameRuSet)
        assertEquals(owner, node.ownerName)
        assertEquals(QNames.create(NamespaceUtils.STD_NAMESPACE, "Catalog.Goods", "Справочник.Товары"), node.qNames)
        // A name fits when it is the full Russian name with no owner, or the bare ownName text
        // together with a matching owner. A bare name without an owner does not fit, and neither
        // does a namespaced name.
        assertTrue(node.nameFits(null, LongName.fromString("Справочник.Товары")))
        assertTrue(node.nameFits(owner, LongName.unqualified("Товары")))
        assertFalse(node.nameFits(null, LongName.unqualified("Товары")))
        assertFalse(node.nameFits(owner, LongName.fromString("ns::Catalog.Goods")))

        val sameInBoth = LongNode("Catalog.Unit", "Catalog.Unit", Term.term("Unit", "Ед"))
        // The Russian name equals the English one here, so isNameRuSet is false and the owner
        // holds Catalog in both languages.
        assertFalse(sameInBoth.isNameRuSet)
        assertEquals(QNames.create(NamespaceUtils.STD_NAMESPACE, "Catalog", "Catalog"), sameInBoth.ownerName)

        val qualified = LongNode("ns::A.B", "пи::А.Б")
        // The namespace term pairs the English and Russian namespaces taken from the two names.
        assertEquals(QNames.create(NamespaceTerm.create("ns", "пи"), "A.B", "А.Б"), qualified.qNames)
        // A name without a dot has no owner part, so ownerName is null.
        assertNull(qualified.ownerName)
        assertTrue(qualified.nameFits(null, LongName.fromString("пи::А.Б")))
    }

    @Test
    fun `short named node and owner names`() {
        assertEquals(QNames.create(NamespaceTerm.create("ns", "пи"), "A", "А"), ShortNode("ns::A", "пи::А").qNames)
        // An unqualified name lands in STD_NAMESPACE.
        assertEquals(QNames.create(NamespaceUtils.STD_NAMESPACE, "A", "А"), ShortNode("A", "А").qNames)

        assertEquals(LongName.fromString("Catalog.Goods"), appendEnOwnerName(owner, LongName.unqualified("Goods")))
        assertEquals(LongName.fromString("Справочник.Товары"), appendRuOwnerName(owner, LongName.unqualified("Товары")))
        val inNamespace = QNames.create(NamespaceTerm.create("ns", "пи"), "Catalog", "Справочник")
        // The owner's Russian namespace is put in front as well.
        assertEquals(LongName.fromString("пи::Справочник.Товары"), appendRuOwnerName(inNamespace, "Товары"))
        // Only unqualified names can take an owner; a namespaced one throws.
        assertThrows<IllegalArgumentException> { appendEnOwnerName(owner, LongName.fromString("ns::Goods")) }
        assertThrows<IllegalArgumentException> { appendRuOwnerName(owner, LongName.fromString("ns::Goods")) }
    }

    @Test
    fun `registries resolve qualified and unqualified names in both languages`() {
        val a = LongNode("ns::Goods", "пи::Товары")
        val b = LongNode("other::Goods", "другое::Товары")
        val c = LongNode("Unit", "Unit")
        val nameGetter = { node: LongNode, alias: LangAlias -> node.getName(alias) }

        // Each name, in either language and with or without its namespace, maps to the nodes
        // holding it in input order, so unqualified Товары finds both a and b.
        val registry = createNamespaceAwareRegistry(listOf(a, b, c), nameGetter)
        assertEquals(listOf(a), registry[LongName.fromString("ns::Goods")])
        assertEquals(listOf(a), registry[LongName.fromString("пи::Товары")])
        assertEquals(listOf(a, b), registry[LongName.unqualified("Товары")])
        assertEquals(listOf(c), registry[LongName.unqualified("Unit")])
        // An absent name yields an empty list instead of throwing.
        assertEquals(emptyList<LongNode>(), registry.getValue(LongName.unqualified("None")))

        val unique = createNamespaceAwareUniqueRegistry(listOf(a, c), nameGetter)
        assertEquals(a, unique[LongName.unqualified("Goods")])
        assertEquals(a, unique[LongName.fromString("пи::Товары")])
        // The unique registry allows one node per name; a and b share unqualified Goods, so
        // building it throws.
        assertThrows<IllegalArgumentException> { createNamespaceAwareUniqueRegistry(listOf(a, b), nameGetter) }
        // The same node given twice fails even in the registry that allows several nodes per name.
        assertThrows<IllegalStateException> { createNamespaceAwareRegistry(listOf(a, a), nameGetter) }
    }
}
