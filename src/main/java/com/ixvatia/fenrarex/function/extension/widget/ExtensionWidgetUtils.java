/*
 * Empty final class that declares no fields or methods.
 */
package com.ixvatia.fenrarex.function.extension.widget;

public final class ExtensionWidgetUtils {
}
