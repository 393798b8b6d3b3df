/*
 * Uses the subclass's generic ViewBinding type as the activity content. createContentView, called
 * from BaseActivity.onCreate, inflates T and returns its root.
 */
package com.ixvatia.base.mvvm

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ViewBindingUtil

abstract class BaseBindActivity<T:ViewBinding>:BaseActivity() {
    private var binding: T? = null

    /**
     * This throws until createContentView has run.
     */
    fun requireBinding(): T = binding!!

    override fun createContentView(): View {
        binding = ViewBindingUtil.inflateWithGeneric(this,layoutInflater)
        return requireBinding().root
    }
}
