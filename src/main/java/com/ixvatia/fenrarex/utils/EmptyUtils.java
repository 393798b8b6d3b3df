/*
 * Final utility class with no members, carrying no state or behavior.
 */
package com.ixvatia.fenrarex.utils;

public final class EmptyUtils {
}
