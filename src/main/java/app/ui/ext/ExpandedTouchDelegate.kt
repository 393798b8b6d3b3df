package app.ui.ext

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * A parent's TouchDelegate that serves several children: expandTouchArea puts each child's grown
 * rect (in the parent's coordinates) into touchRects(). A gesture that starts inside a rect goes to
 * that child until it ends.
 */
class ExpandedTouchDelegate(view: View) : TouchDelegate(Rect(), view) {

    private val rects = LinkedHashMap<View, Rect>()
    private var target: View? = null

    fun touchRects(): MutableMap<View, Rect> = rects

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                target = rects.entries.firstOrNull { it.key.isShown && it.value.contains(x, y) }?.key
        }
        val view = target ?: return false
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            target = null
        }
        // Delivered at the child's centre, as the framework's TouchDelegate does.
        event.setLocation(view.width / 2f, view.height / 2f)
        return view.dispatchTouchEvent(event)
    }
}
