/*
 * Shows a close button and a four-column grid of keyboard tools. Grid taps pass through
 * ToolsAdapter's click lambda to handleToolType, which reports an analytics event and then either
 * calls the listener for the write tool or navigates to the main route. The close button asks the
 * listener for NORMAL mode. onFinishInflate wires both, and the listener is attached afterwards
 * through setKeyboardExtensionListener.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.KeyboardToolsAdapterItemBinding
import com.ixvatia.fenrarex.databinding.KeyboardToolsViewBinding
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import app.sse.entity.KeyboardMode
import app.sse.entity.ToolsEntity
import router.Router2

class KeyboardToolsView : ConstraintLayout {

    /**
     * Built on first access with two entries, and their order sets the grid positions: write in
     * column 0, settings in column 1.
     */
    private val toolList: MutableList<ToolsEntity> by lazy {
        mutableListOf(
            ToolsEntity(
                key = KeyboardMode.KEY_WRITE,
                name = StringUtils.getString(R.string.keyboard_write),
                icon = R.drawable.icon_key_write
            ),
            ToolsEntity(
                key = KeyboardMode.KEY_SETTINGS,
                name = StringUtils.getString(R.string.settings),
                icon = R.drawable.icon_key_settings
            )
        )
    }

    private var listener: KeyboardFunListener? = null

    /**
     * First accessed in bindCloseClick, so the layout is inflated into this view when
     * onFinishInflate runs.
     */
    private val binding: KeyboardToolsViewBinding by lazy {
        KeyboardToolsViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    private fun bindCloseClick() {
        val toolsClose = binding.toolsClose
        toolsClose.setOnClickListener {
            // ignore clicks within 600 ms of the last handled one
            val lastClickTime = toolsClose.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                toolsClose.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                listener?.let {
                    // With no listener set, the tap is still throttled but has no effect.
                    it.openTools(false, KeyboardMode.NORMAL)
                }
            }
        }
    }

    private fun setupToolsList() {

        binding.toolsRv.layoutManager = GridLayoutManager(context, 4)

        binding.toolsRv.adapter = ToolsAdapter(toolList) { keyboardMode ->
            handleToolType(keyboardMode)
        }

        // A decoration is added on each call to setupToolsList, and that is called only once, from
        // onFinishInflate, so the offsets are not stacked.
        binding.toolsRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Screen width and item size are read once, when the decoration is created, not on
            // each layout pass.
            private val itemSize = context.resources.getDimensionPixelSize(R.dimen.keyboard_tools_item)
            // Space left after four items is split into five equal gaps: both edges and the three
            // gaps between columns. If ScreenUtils.getScreenWidth() returns 1080 and itemSize is 200, remaining is 280
            // and gap is 56.
            private var remaining = ScreenUtils.getScreenWidth() - itemSize * 4
            private var gap = remaining / 5

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val column = position % 4
                // column*gap is divided by 4 before the subtraction. With gap 56, columns 0 to 3
                // get left/right offsets of 56/14, 42/28, 28/42 and 14/56. Neighbouring offsets
                // sum to 56, and each item takes 70, so four items use up the 280 remaining.
                outRect.left = gap - column * gap / 4
                outRect.right = (column + 1) * gap / 4
            }

        })
    }

    fun handleToolType(keyboardMode: KeyboardMode) {
        when (keyboardMode) {
            KeyboardMode.KEY_WRITE -> {
                AnalysisManager.getInstance().report("keyboard_write_click", null, false)
                // This is the same call the close button makes, but with KEY_WRITE, and it is
                // skipped if no listener is set.
                listener?.openTools(false, KeyboardMode.KEY_WRITE)
            }

            KeyboardMode.KEY_SETTINGS -> {
                AnalysisManager.getInstance().report("keyboard_rizzai_click", null, false)
                // Navigates by route string through Router2, without involving the listener.
                Router2.build("/fenrarex/main").navigate()
            }

            else -> {}

        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        bindCloseClick()
        // Runs after bindCloseClick has already triggered inflation, so toolsRv exists.
        setupToolsList()
    }

    fun setKeyboardExtensionListener(keyboardListener: KeyboardFunListener) {
        listener = keyboardListener
    }


    /**
     * Inner, so it can use the view's context for inflation. datas is the toolList reference
     * itself.
     */
    inner class ToolsAdapter(
        val datas: List<ToolsEntity>, val click: (KeyboardMode) -> Unit
    ) : RecyclerView.Adapter<ToolsAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: KeyboardToolsAdapterItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                KeyboardToolsAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)

            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val toolsItem = datas[position]
            holder.binding.toolsItemIcon.setImageResource(toolsItem.icon)
            holder.binding.toolsItemName.setText(toolsItem.name)

            val itemView = holder.itemView
            // Set again on every bind so it captures the current item. The throttle tag lives on
            // the view, so it carries over when a recycled view shows another item.
            itemView.setOnClickListener {
                // ignore clicks within 600 ms of the last handled one
                val lastClickTime = itemView.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    itemView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    click(toolsItem.key)
                }
            }
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }
}
