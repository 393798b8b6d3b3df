/*
 * Empty class with no members, usable only as a type reference.
 */
package com.ixvatia.reactnative.core;

public final class ReactNativeMarker {}
