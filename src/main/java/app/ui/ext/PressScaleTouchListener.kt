/*
 * Scales a view down on touch-down and, only when asked, back to full size on release or cancel.
 * It then hands every event to touchedView's own onTouchEvent, so that view's click handling still
 * runs. animatedView and touchedView may differ, so a touch on one view can animate another.
 */
package app.ui.ext

import android.view.MotionEvent
import android.view.View

class PressScaleTouchListener(private val animatedView: View, private val scale: Float, private val duration: Long, private val shrinkOnRelease: Boolean, private val touchedView: View) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时动画
                animatedView.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(duration)
                    .start()
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // With shrinkOnRelease false the view stays at the pressed scale after the finger
                // lifts.
                if (shrinkOnRelease) {
                    // 松开时恢复原大小
                    animatedView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration)
                        .start()
                }
            }
        }
        // 交由被触摸的 View 处理事件，保证原有点击事件正常触发
        return touchedView.onTouchEvent(event)
    }
}
