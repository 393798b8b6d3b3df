/*
 * Draws a row of page dots that shows at most five dots at once. With more pages, a five-slot
 * window slides over the full row, and dots at the window's edges are scaled to 0.6. setCount must
 * run first: it builds the dots and resets currentIndex (the selected page) and windowPosition
 * (that page's slot in the window, 0..4). setSelectedIndex sends one-step moves to the animated
 * selectNext/selectPrevious, or updates directly when there are five pages or fewer, and sends
 * longer moves to jumpToIndex, which repositions the dots at once. The selection is shown by
 * reversing the old dot's TransitionDrawable and starting the new one's.
 */
package com.lxj.xpopup.photoview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 页面指示器
 */
class PhoneIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Dot size is 5dp converted with the system display metrics and rounded, e.g. 15px at density
     * 3.
     */
    private val itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).roundToInt()
    /**
     * The 3dp gap is applied as a left margin on every dot except the first.
     */
    private val itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).roundToInt()
    private val indicatorDrawableRes = R.drawable.phone_indicator_bg

    // 当前选中索引
    private var currentIndex = 0

    // 当前滑动点相对view的位置
    private var windowPosition = 0

    // 指示器总数
    private var count = 0

    // 所有指示点
    private val indicators = ArrayList<ImageView>()

    private fun createIndicatorView(index: Int): ImageView {
        val params = LayoutParams(itemSize, itemSize)
        // Leaving the first dot without a margin makes the row exactly count*itemSize +
        // (count-1)*itemSpacing wide, which matches the width setCount computes.
        if (index > 0) {
            params.setMargins(itemSpacing, 0, 0, 0)
        }
        val indicator = ImageView(context)
        indicator.setImageResource(indicatorDrawableRes)
        indicator.layoutParams = params
        return indicator
    }

    private fun resetScale(index: Int) {
        // Indices at or past the end of the dot list are ignored.
        if (index < indicators.size) {
            indicators[index].scaleX = 1f
            indicators[index].scaleY = 1f
        }
    }

    /**
     * 跳页, 不经过动画，直接刷新
     */
    private fun jumpToIndex(index: Int) {
        // Moves to the same index or outside 0..count-1 do nothing.
        if (index == currentIndex || index < 0 || index >= count) {
            return
        }
        if (count <= maxVisibleCount) {
            windowPosition = index
        } else {
            val deta: Int
            // Tail case, where the window covers the last five dots. E.g. count 8, index 5: deta =
            // 3 steps, windowPosition = 5-8+5 = 2, dot 3 shrinks and dots 4..7 are full size.
            if ((index >= count - 4) && index < count) {
                deta = (count - 5) * (itemSize + itemSpacing)
                windowPosition = index - count + 5
                setDotSmall(count - 5)
                for (i in count - 4 until count) {
                    resetScale(i)
                }
            } else if ((index >= 2) && (index < count - 4)) {
                // Middle case, where the window starts at index-1 and the selection sits in slot
                // 1. E.g. index 3: deta = 2 steps, dots 2 and 6 shrink and dots 3..5 are full
                // size.
                deta = (index - 1) * (itemSize + itemSpacing)
                windowPosition = 1
                setDotSmall(index - 1)
                setDotSmall(index + 3)
                for (i in index until index + 3) {
                    resetScale(i)
                }
            } else {
                // When count exceeds maxVisibleCount only indices 0 and 1 reach here; the window
                // starts at the first dot and the fifth dot is small.
                if ((index >= 0) && (index < 3)) {
                    windowPosition = index
                    for (i in 0 until maxVisibleCount - 1) {
                        resetScale(i)
                    }
                    setDotSmall(maxVisibleCount - 1)
                }
                deta = 0
            }
            // 移动整体
            val moveToZero = -deta - indicators[0].x // 第一个点移到 -deta 处
            for (i in 0 until count) {
                indicators[i].x = (indicators[i].x + moveToZero)
            }
        }

        ((indicators[currentIndex].drawable) as? TransitionDrawable)?.reverseTransition(0) // 设置缩放，需要做逆向
        (indicators[index].drawable as? TransitionDrawable)?.startTransition(0)
        currentIndex = index
    }

    // 向左或向右整体移动
    private fun shiftDots(shiftLeft: Boolean) {
        // 所有点整体平移 itemSize + itemSpacing
        val animatorSet = AnimatorSet()
        var shift = if (shiftLeft) {
            -itemSize - itemSpacing
        } else {
            itemSize + itemSpacing
        }
        // Each animation starts from the dot's current translationX, so slides add on top of
        // earlier slides and jump offsets.
        for (i in 0 until count) {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    indicators[i],
                    "translationX",
                    indicators[i].translationX,
                    indicators[i].translationX + shift
                )
            )
        }
        animatorSet.duration = 200
        animatorSet.start()
    }

    // dot 变小
    private fun setDotSmall(index: Int) {
        if (index < indicators.size) {
            // 0.6 is the edge-dot scale that animateGrow and animateShrink animate from and to.
            indicators[index].scaleX = 0.6f
            indicators[index].scaleY = 0.6f
        }
    }

    // dot放大
    private fun animateGrow(index: Int) {
        if (index < 0 || index >= indicators.size) {
            return
        }
        // The animation always starts at 0.6, whatever the dot's current scale is.
        val animatorX = ObjectAnimator.ofFloat(indicators[index], "scaleX", 0.6f, 1f)
        val animatorY = ObjectAnimator.ofFloat(indicators[index], "scaleY", 0.6f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.duration = 200
        animatorSet.start()
    }

    // dot 变小
    private fun animateShrink(index: Int) {
        if (index < 0 || index >= indicators.size) {
            return
        }
        val animatorX = ObjectAnimator.ofFloat(indicators[index], "scaleX", 1f, 0.6f)
        val animatorY = ObjectAnimator.ofFloat(indicators[index], "scaleY", 1f, 0.6f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.duration = 200
        animatorSet.start()
    }

    // 选择前一个
    fun selectPrevious() {
        ((indicators[currentIndex].drawable) as? TransitionDrawable)?.reverseTransition(200) // 设置缩放，需要做逆向
        (indicators[currentIndex - 1].drawable as? TransitionDrawable)?.startTransition(200)

        // The selection is in slot 1 and page 0 is not yet in the window, so the window slides
        // right by one and the selection stays in slot 1. E.g. currentIndex 4: window 3..7 becomes
        // 2..6, so dot 2 shrinks, dot 3 grows and dot 6 shrinks; at currentIndex 2 the new left
        // edge is page 0, which stays full size.
        if (windowPosition == 1 && currentIndex != 1) {
            // 整体右移
            shiftDots(false)
            // 调整缩放
            if (currentIndex != 2) {
                animateShrink(currentIndex - 2)
            }
            animateGrow(currentIndex - 1)
            animateShrink(currentIndex + 2)

        } else {
            // 不需要移动
            windowPosition--
        }
        currentIndex--
    }

    // 选择下一个
    fun selectNext() {
        (indicators[currentIndex].drawable as? TransitionDrawable)?.reverseTransition(200) // 设置缩放，需要做逆向
        (indicators[currentIndex + 1].drawable as? TransitionDrawable)?.startTransition(200)
        // maxVisibleCount - 2 is window slot 3; the row shifts left from there unless the
        // selection is the second-to-last page. Callers must keep currentIndex below count - 1.
        if (windowPosition == maxVisibleCount - 2 && (currentIndex != count - 2)) {
            // 整体左移
            shiftDots(true)
            // 调整缩放
            if (currentIndex != count - 3) {
                // E.g. currentIndex 3: window 0..4 becomes 1..5, so dot 5 shrinks unless it is the
                // last page, dot 4 grows and dot 1 shrinks as the new left edge, and the selection
                // stays in slot 3.
                animateShrink(currentIndex + 2)
            }
            animateGrow(currentIndex + 1)
            animateShrink(currentIndex - 2)
        } else {
            // 不需要移动
            windowPosition++
        }
        currentIndex++
    }

    fun setCount(count: Int) {
        // One page or none hides the view and returns before anything is reset.
        if (count <= 1) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        removeAllViews()
        indicators.clear()
        windowPosition = 0
        currentIndex = 0
        this.count = count
        // Width is capped at five dots: 5*5dp + 4*3dp = 37dp, while four pages give 4*5 + 3*3 =
        // 29dp. layoutParams must already be set when this runs.
        val width = if (count >= maxVisibleCount) {
            maxVisibleCount * itemSize + (maxVisibleCount - 1) * itemSpacing
        } else {
            count * itemSize + (count - 1) * itemSpacing
        }
        // layoutParams is non-null only after the view has been attached to a parent or given
        // params.
        layoutParams.width = width
        for (i in 0 until count) {
            val indicatorView = createIndicatorView(i)
            addView(indicatorView)
            indicators.add(indicatorView)
        }
        (indicators[0].drawable as? TransitionDrawable)?.startTransition(0)

        if (count <= maxVisibleCount) {
            return
        }
        // With more than five pages, the fifth dot starts small to show that the row continues.
        setDotSmall(maxVisibleCount - 1)
    }

    fun setSelectedIndex(index: Int) {
        if (index == currentIndex) {
            return
        }
        if (index <0 || index >= count) {
            return
        }
        // Moves of more than one page skip the animation and reposition directly.
        if (abs(index - currentIndex) > 1) {
            jumpToIndex(index) // 跳转到指定页
        } else {
            // With five or fewer dots there is no window, and windowPosition equals currentIndex,
            // so it indexes the old selected dot.
            if (count <= maxVisibleCount) {
                (indicators[windowPosition].drawable as? TransitionDrawable)?.reverseTransition(200) // 设置缩放，需要做逆向
                (indicators[index].drawable as? TransitionDrawable)?.startTransition(200)
                if (index > currentIndex) {
                    currentIndex++
                    windowPosition ++
                } else {
                    currentIndex--
                    windowPosition --
                }
            } else {
                if (index > currentIndex) {
                    selectNext()
                } else {
                    selectPrevious()
                }
            }

        }
    }

    /**
     * The number of dots visible at once, which sets the window size and the width cap.
     */
    companion object {
        // 最大可视点数
        const val maxVisibleCount = 5
    }
}
