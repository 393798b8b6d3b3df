/*
 * Lets a GestureDetector turn each completed single tap into a callback that receives the stored
 * RecyclerView; returning true marks the tap as handled.
 */
package app.ui.ext

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SingleTapListener(private val function: (View) -> Unit, private val view: RecyclerView) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        this.function.invoke(this.view)
        return true
    }
}
