/*
 * Hosts the view returned by ImageSelector.getTopView, filling this layout, and passes selection
 * and teardown on to ImageSelector.getSharedConfig().
 */
package com.ixvatia.imageselector.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.internal.entities.AlbumFile

open class ImageSelectorBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        val createSelectorView = ImageSelector.getTopView()
        if (createSelectorView != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is removed from its old parent first.
            val oldParent = (createSelectorView.parent as? ViewGroup)
            oldParent?.removeView(createSelectorView)
            createSelectorView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(createSelectorView)
        }
    }


    fun startSelection(activity: Activity, list: ArrayList<AlbumFile>?, doneCallback: () -> Unit) {
        // Does nothing when there is no shared config, so doneCallback is then never called.
        ImageSelector.getSharedConfig()?.onSelected(activity, list, doneCallback)
    }


    fun onDestroy() {
        ImageSelector.getSharedConfig()?.onDestroy()
    }
}
