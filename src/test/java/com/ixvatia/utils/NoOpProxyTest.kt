/*
 * Checks that createProxy gives an interface implementation whose methods answer a default for
 * their return type (0 for Int, null for an object) and whose equals and hashCode follow object
 * identity.
 */
package com.ixvatia.utils

import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NoOpProxyTest {
    @Test
    fun anEmptyImplementationAnswersEachReturnTypeAndKeepsItsIdentity() {
        val comparator = createProxy<Comparator<String>>()
        assertEquals(0, comparator.compare("a", "b"))
        assertNull(createProxy<Callable<String>>().call())
        assertEquals(comparator, comparator)
        assertNotEquals(comparator, createProxy<Comparator<String>>())
        assertEquals(System.identityHashCode(comparator), comparator.hashCode())
    }
}
