/*
 * Callback that reports a clicked item together with its position.
 */
package com.ixvatia.fenrarex.function.event;

public interface KeyboardExtensionListener<T> {
    void itemClick(int pos, T item);
}
