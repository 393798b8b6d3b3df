/*
 * Holds a single static method whose body is empty.
 */
package com.ixvatia.fenrarex.utils;

public final class NoOpHelper {
    public static void doNothing() {
    }
}
