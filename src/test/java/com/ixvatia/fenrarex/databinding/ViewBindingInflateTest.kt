/*
 * Inflates the copy-view binding with a Robolectric application inflater and checks that the
 * binding's root is its gitCopyCL view.
 */
package com.ixvatia.fenrarex.databinding

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingInflateTest {
    @Test
    fun bindingInflatesItsLayoutAndFindsEveryView() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = KeyboardCopyViewBinding.inflate(inflater)
        assertSame(binding.root, binding.gitCopyCL)
        // The title field the binding holds must be the very view found by its id under that root.
        assertSame(binding.gifCopyTvTitle, binding.root.findViewById(com.ixvatia.fenrarex.R.id.gifCopyTvTitle))
    }
}
