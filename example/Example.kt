/*
 * A short caller of the library: parses a name, turns Russian names into database names, and
 * saves and loads a record.
 */
package example

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.NameTranslatorWithUniquenessControl
import com.e1c.g5.datalayer.misc.metadata.MetadataLoader
import com.e1c.g5.datalayer.misc.metadata.MetadataReader
import com.e1c.g5.datalayer.misc.metadata.MetadataSaver
import com.e1c.g5.datalayer.misc.metadata.MetadataWriter

/**
 * Field order matters for storage: FieldSaver writes name, title and size in that order, and
 * FieldLoader reads longName, string and int in the same order, so changing one side alone breaks
 * loading.
 */
data class Field(val name: LongName, val title: String, val size: Int)

enum class Version { V1, V2 }

object FieldSaver : MetadataSaver<Field, Version>(Version::class.java)
{
	override fun MetadataWriter.save(data: Field)
	{
		put(data.name)
		put(data.title)
		put(data.size)
	}
}

object FieldLoader : MetadataLoader<Field, Version>(Version::class.java)
{
	override fun MetadataReader.load(version: Version) = Field(longName, string, int)
}

fun main()
{
	val name = LongName.fromString("sales::Catalog.[Goods list]")
	println("fullName: ${name.fullName}, namePlain: ${name.namePlain}, namespace: ${name.namespace}")

	val translator = NameTranslatorWithUniquenessControl()
	// The second source differs from the first only by "!", which translation drops, so both map
	// to the same name and the translator must make the second one distinct.
	for (source in listOf("Товары", "Товары!", "Контрагенты"))
		println("$source -> ${translator.translate(source, source, "Item")}")

	val field = Field(name, "Список товаров", 25)
	val saved = FieldSaver.saveToIterable(field)
	println("saved: $saved")
	// Field is a data class, so == compares name, title and size.
	println("loaded equals saved: ${FieldLoader.loadFromIterable(saved) == field}")
}
