/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvatia.fenrarex.business.ui.dialog;

public final class ReportDialogPlaceholder {
}
