/*
 * decodeNullableValue runs block when the descriptor already accepts null or a not-null mark is
 * read, and otherwise decodes null. decodeStructure runs block between beginStructure and
 * endStructure and returns its result.
 */
package serialization.ext

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

internal fun <T : Any> Decoder.decodeNullableValue(deserializer: DeserializationStrategy<T?>, block: () -> T): T? {
    return if (deserializer.descriptor.isNullable || decodeNotNullMark()) block() else decodeNull()
}

internal inline fun <T> Decoder.decodeStructure(descriptor: SerialDescriptor, block: CompositeDecoder.() -> T): T {
    val d = beginStructure(descriptor)
    return d.block().also { d.endStructure(descriptor) }
}
