/*
 * Declares an empty final DialogFragment subclass with no members of its own.
 */
package com.ixvatia.fenrarex.business.ui.dialog;

import androidx.fragment.app.DialogFragment;

public final class NewChatbotReportDialog extends DialogFragment {
}
