/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.ixvatia.fenrarex.business.data.entities;

public final class AppRemoteConfig {
}
