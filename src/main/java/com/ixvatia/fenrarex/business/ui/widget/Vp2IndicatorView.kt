package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixvatia.fenrarex.R
import kotlin.math.max

/**
 * 适配viewPager2的小圆点指示器 View
 *
 *
 * 使用方式 :
 *
 *
 * 1、定义该view，viewGroup里面使用该view，宽高给固定值
 * 2、在代码中调用{Vp2IndicatorView#attachToViewPager2(ViewPager2)}方法，即可实现
 *
 *
 */
class Vp2IndicatorView @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  // 容器的实际宽度
  private var contentWidth = 0

  // 容器的实际高度
  private var contentHeight = 0

  // 未选中时点的颜色
  private var normalColor = 0

  // 选中时点的颜色
  private var selectedColor = 0

  // 点之间的间距
  private var dotSpacing = 0

  // 点的半径
  private var dotRadius = 0

  // 偏移量
  private var offset = 0

  // 点的数量
  private var pageCount = 0

  // 当前的位置
  private var currentPage = 0

  // 画未选中点的画笔
  private var normalPaint: Paint? = null

  // 画选中点的画笔
  private var selectedPaint: Paint? = null

  // 点的区域
  private var bounds: RectF? = null

  /**
   * Colours must be set before the paints take them. With no pages yet, refreshState hides the
   * view.
   */
  init {
    // 初始化默认数据
    initDefaults()
    // 初始化画笔
    initPaints()
    // 刷新状态
    refreshState()
  }

  /**
   * 绑定vp2，监听vp2的滑动效果
   *
   * @param pager 待绑定的[ViewPager2]
   */
  fun attachToViewPager2(pager: ViewPager2?) {
    // 持有adapter
    val adapter = pager!!.adapter
    // 如果存在adapter，首次初始化数据
    if (null != adapter) {
      // 点的数量是adapter的size
      pageCount = adapter.itemCount
      // 选中位置默认是当前选中项
      currentPage = pager.currentItem
      // 刷新状态
      refreshState()
    }
    // 持有callback
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      // Only currentPage updates here, and pageCount stays as read at attach. currentItem is used
      // rather than position. With no adapter at attach time, the selected dot never moves.
      override fun onPageSelected(position: Int) {
        // 如果adapter不为空
        if (null != adapter) {
          // 设置当前选中项
          currentPage = pager.currentItem
        }
        // 强制重绘
        postInvalidate()
      }
    })
  }

  /**
   * 初始化默认数据
   */
  private fun initDefaults() { // 默认的选中颜色，取对应的资源文件
    selectedColor = ContextCompat.getColor(context, R.color.guide_indicator_select)
    // 默认的未选中颜色，取对应的资源文件
    normalColor = ContextCompat.getColor(context, R.color.guide_indicator_normal)
    // 默认的点的间距 6dp
    dotSpacing = dpToPx(6f)
    // 默认的偏移位置
    offset = DEFAULT_POSITION
    // 默认的点的半径 3dp
    dotRadius = dpToPx(3f)
  }

  /**
   * 初始化画笔
   */
  private fun initPaints() { // 初始化未选中点的画笔
    normalPaint = Paint()
    normalPaint!!.style = Paint.Style.FILL
    normalPaint!!.isAntiAlias = true
    normalPaint!!.color = normalColor
    // 初始化选中点的画笔
    selectedPaint = Paint()
    selectedPaint!!.style = Paint.Style.FILL
    selectedPaint!!.isAntiAlias = true
    selectedPaint!!.color = selectedColor
    // 初始化坐标
    bounds = RectF()
  }

  /**
   * 刷新状态<br></br>
   * 1.在设置点数量时<br></br>
   * 2.在设置当前选中下标时<br></br>
   */
  private fun refreshState() { // 当前选中下标不能大于点的数量
    // With zero pages this gives -1, so no dot is drawn as selected. One page or none hides the
    // view.
    if (currentPage >= pageCount) {
      currentPage = pageCount - 1
    }
    // 隐藏当前控件
    visibility = if (pageCount <= 1) GONE else VISIBLE
  }

  /**
   * 重写绘图方法，自定义view
   *
   * @param canvas 画布
   */
  public override fun onDraw(canvas: Canvas) { // 画未选中点的基准
    super.onDraw(canvas)
    // Dots are centred vertically in contentHeight. At density 2 (radius 6 px, spacing 12 px),
    // dots 0, 1 and 2 sit at x = 6, 30, 54.
    val y = (contentHeight / 2).toFloat()
    // 依次循环所有点的数量
    for (i in 0 until pageCount) {
      // 当前点的x坐标 = 点的半径 * (当前index * 2 + 1) + 点的间距 * 当前index（第几个点）
      val x = (dotRadius * (i * 2 + 1) + dotSpacing * i).toFloat()
      // 默认画笔为未选中的画笔
      var paint = normalPaint
      // 如果当前循环点是选中点，替换画笔为选中点的画笔
      if (i == currentPage) {
        paint = selectedPaint
      }
      // 根据当前x y 半径和画笔绘制点
      canvas.drawCircle(x, y, dotRadius.toFloat(), paint!!)
    }
    // 绘制完成
  }

  /**
   * 重写测绘方法，自定义view
   * 可对view的容器，宽高等信息进行自定义
   */
  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // 根据测量规格获取宽高
    val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
    val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
    // 所有点的总宽度
    contentWidth = dotRadius * 2 * pageCount + (pageCount - 1) * dotSpacing
    // 容器最大高度
    contentHeight = max(heightSpecSize.toDouble(), (dotRadius * 2).toDouble()).toInt()
    // Width ignores the spec and is sized from the dots: 3 dots at radius 6 and spacing 12 give 60
    // px. Height is at least one diameter.
    setMeasuredDimension(contentWidth, contentHeight)
  }

  /**
   * dp 转 pixel
   */
  fun dpToPx(dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
    return (dp * density + 0.5f).toInt()
  }

  companion object {
    /**
     * 默认x坐标偏移量
     */
    const val DEFAULT_POSITION: Int = 0
  }
}
