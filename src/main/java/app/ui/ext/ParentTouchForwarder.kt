/*
 * Hands every touch on the listened view to another view's onTouchEvent and returns that view's
 * result.
 */
package app.ui.ext

import android.view.MotionEvent
import android.view.View

internal class ParentTouchForwarder(private val target: View) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return target.onTouchEvent(event)
    }
}
