/*
 * Lets a view drag its activity's window downward and finishes the activity when the drag is
 * released far enough. attachDragToDismiss keeps the gesture state (start Y and a dragging flag)
 * as locals captured by the touch listener. handleDragTouch receives them by value and writes back
 * through the two setter lambdas, so each event sees what the previous one stored.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder

class DragDismissHelper(val context: Context) {

    @SuppressLint("ClickableViewAccessibility")
    fun attachDragToDismiss(topDragView: View, dialogActivity: Activity) {
        val decorView = dialogActivity.window.decorView

        var initialY = 0f
        var isDragging = false

        topDragView.setOnTouchListener { _, event ->
            return@setOnTouchListener handleDragTouch(
                initialY,
                isDragging,
                decorView,
                dialogActivity,
                event,
                { newY -> initialY = newY },
                { newDragging -> isDragging = newDragging }
            )
        }
    }

    companion object {
        private fun handleDragTouch(
            initialY: Float,
            isDragging: Boolean,
            decorView: View,
            dialogActivity: Activity,
            event: MotionEvent,
            setInitialY: (Float) -> Unit,
            setDragging: (Boolean) -> Unit
        ): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning true on DOWN is what keeps the following MOVE and UP events coming
                    // to this listener.
                    setInitialY(event.rawY)
                    setDragging(false)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // The offset is measured from the DOWN point in raw screen pixels, not from
                    // event to event; upward moves leave the last downward offset in place.
                    val deltaY = event.rawY - initialY
                    if (deltaY > 0) {
                        setDragging(true)
                        decorView.translationY = deltaY
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    if (isDragging) {
                        val height = decorView.height
                        val threshold = 100f
                        // The threshold is 100 px of translation: a DOWN at rawY 500 and a last
                        // move to 650 gives 150, so ChatbotLayerHolder.isReady is set and the
                        // activity finishes; a last move to 560 gives 60, and the window animates
                        // back to 0.
                        if (decorView.translationY > threshold) {
                            ChatbotLayerHolder.isReady = true
                            dialogActivity.finish()
                        } else {
                            decorView.animate().translationY(0f).start()
                        }
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        decorView.animate().translationY(0f).start()
                    }
                    true
                }
                else -> false
            }
        }
    }
}
