/*
 * Counts the ScreenStackFragment instances attached under the FragmentManager these callbacks are
 * registered with, and passes every new total to onCountChanged.
 */
package com.ixvatia.fenrarex.business.rn.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.swmansion.rnscreens.ScreenStackFragment

class ScreenStackFragmentCounter(private val onCountChanged: (Int) -> Unit) : FragmentManager.FragmentLifecycleCallbacks() {
    var count = 0
        private set

    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        if (fragment is ScreenStackFragment) {
            // Prefix increment, so the callback gets the updated total: 1 after the first attach
            // and 0 after the matching detach.
            onCountChanged(++count)
        }
    }

    override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
        if (fragment is ScreenStackFragment) {
            onCountChanged(--count)
        }
    }
}
