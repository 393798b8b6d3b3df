/*
 * Shows a three-page onboarding pager whose pages change only through the bottom button. initView
 * builds the page data, configures the ViewPager2 and its indicator, then wires the button. Each
 * tap reports an analytics event for the current page, moves forward one page and relabels the
 * button. On the last page the tap routes to the main screen or to the settings guide, depending
 * on keyboard status, and then finishes.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.GuideActivityBinding
import com.ixvatia.fenrarex.databinding.GuidePageItemBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import dagger.hilt.android.AndroidEntryPoint
import router.Router2

@AndroidEntryPoint
@Router(path = "/fenrarex/guide")
class GuideActivity : Hilt_GuideActivity<GuideActivityBinding>() {

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with the language helper so resources resolve in the chosen
        // language; a null context throws here.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase!!))
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.colorTransparent
    }

    override fun isStatusViewNeeded() = false

    override fun initView() {
        // Page order matters because the button handler keys on indices 0, 1 and 2, so adding or
        // reordering pages needs matching changes there.
        val guideDatas = arrayListOf(
            GuideData(
                R.drawable.guide_rizz_ai_background,
                R.drawable.guide_rizz_ai_foreground,
                R.string.rizz_ai_keyboard,
                R.string.guide_rizz_ai_info,
            ),
            GuideData(
                R.drawable.guide_rizz_replay_background,
                R.drawable.guide_rizz_replay_foreground,
                R.string.witty_reply,
                R.string.witty_reply_info
            ),
            GuideData(
                R.drawable.guide_rizz_pickup_background,
                R.drawable.guide_rizz_pickup_foreground,
                R.string.pick_up_lines,
                R.string.pick_up_lines_info
            )
        )
        val guideAdapter = ViewPagerAdapter(guideDatas)
        // State saving and swiping are both turned off, so the button is the only way to change
        // pages.
        requireBinding().guideVp.isSaveEnabled = false
        requireBinding().guideVp.isUserInputEnabled = false
        requireBinding().guideVp.adapter = guideAdapter
        requireBinding().guideVp.offscreenPageLimit = 3
        // Layout is forced left-to-right so page 0 stays on the left and the indicator order
        // matches, even in right-to-left languages.
        requireBinding().guideVp.layoutDirection = View.LAYOUT_DIRECTION_LTR
        requireBinding().guideIndicator.attachToViewPager2(requireBinding().guideVp)

        setupNextButton()
    }

    private fun setupNextButton() {
        requireBinding().guideBtn.setOnClickListener {
            val currentPage = requireBinding().guideVp.currentItem
            // A tap on page 0 moves to page 1 with the next label, and on page 1 moves to page 2
            // with the start label. Page 2 leaves the screen, and any other index does nothing.
            when (currentPage) {
                0 -> {
                    AnalysisManager.getInstance().report("launchpage_1_continue", null, false)
                    requireBinding().guideVp.currentItem++
                    requireBinding().guideBtn.text = StringUtils.getString(R.string.guide_next)
                }
                1 -> {
                    AnalysisManager.getInstance().report("launchpage_2_continue", null, false)
                    requireBinding().guideVp.currentItem++
                    requireBinding().guideBtn.text = StringUtils.getString(R.string.guide_start)
                }
                2 -> {
                    AnalysisManager.getInstance().report("launchpage_3_start", null, false)
                    // The main screen is opened only when the input method and the full keyboard
                    // are both enabled; otherwise the settings guide route opens.
                    if (ImeHelper.isImeEnabled(application) && ImeHelper.isFullKeyboardEnabled()) {
                        RouterPaths.navigateToMain()
                    } else {
                        Router2.build("/fenrarex/guideToSettings").navigate()
                    }
                    // The guide finishes in both cases, so going back does not return to it.
                    finish()
                }
                else -> {}
            }
        }
    }

    inner class ViewPagerAdapter(
        private val guideDatas: ArrayList<GuideData>,
    ): RecyclerView.Adapter<ViewPagerAdapter.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val guideData = guideDatas[position]
            holder.binding.guideBg.setBackgroundResource(guideData.backgroundValue)
            holder.binding.guideTopIv.setImageResource(guideData.foregroundValue)
            // Titles and descriptions are resolved through the application instance, not through
            // the activity context wrapped in attachBaseContext.
            holder.binding.guideTitle.text = BaseApp.requireInstance().getString(guideData.titleValue)
            holder.binding.guideInfo.text = BaseApp.requireInstance().getString(guideData.desValue)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = GuidePageItemBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return guideDatas.size
        }

        inner class ViewHolder(val binding: GuidePageItemBinding): RecyclerView.ViewHolder(binding.root)
    }
}
