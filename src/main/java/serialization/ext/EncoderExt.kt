/*
 * Encoder helpers that open a composite encoder, run block on it and close it with endStructure
 * for the same descriptor. The contracts let callers assign vals inside block.
 */
package serialization.ext

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
internal inline fun Encoder.encodeCollectionItem(descriptor: SerialDescriptor, index: Int, block: CompositeEncoder.() -> Unit) {
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    // The index argument is passed to beginCollection as the collection size.
    val c = beginCollection(descriptor, index)
    c.block()
    c.endStructure(descriptor)
}

@OptIn(ExperimentalContracts::class)
internal inline fun <E> Encoder.encodeCollectionIndexed(
    descriptor: SerialDescriptor, collection: Collection<E>, block: CompositeEncoder.(Int,E) -> Unit
) {
    // UNKNOWN because block runs once per element, or not at all for an empty collection; the size
    // is given to beginCollection first.
    contract { callsInPlace(block, InvocationKind.UNKNOWN) }
    val c = beginCollection(descriptor, collection.size)
    collection.forEachIndexed { i,e -> c.block(i,e) }
    c.endStructure(descriptor)
}

@OptIn(ExperimentalContracts::class)
internal inline fun Encoder.encodeStructure(descriptor: SerialDescriptor, block: CompositeEncoder.() -> Unit) {
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    val c = beginStructure(descriptor)
    c.block()
    c.endStructure(descriptor)
}
