/*
 * Runs an onboarding guide for setting up the keyboard, shown as a ViewPager2 of fragment pages
 * that the user cannot swipe. initView builds the page list once: a settings page goes first only
 * while the input method or full keyboard is not enabled, and the selected-use page always goes
 * last. The page is changed by code alone, through checkSetupAndScroll on restart and on each
 * resume after the first, and through scrollToLastDelayed. A skip button, visible only on the last
 * page, reports an analytics event, opens the main screen and finishes this activity.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.Context
import android.os.SystemClock
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.didi.drouter.annotation.Router
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSelectedUseFragment
import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSettingFragment
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.GuideToSettingsActivityBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import com.ixvatia.base.R as BaseR

@AndroidEntryPoint
@Router(path = "/fenrarex/guideToSettings")
class GuideToSettingsActivity : Hilt_GuideToSettingsActivity<GuideToSettingsActivityBinding>() {

    /**
     * Kept so that onDestroy can unregister the same instance that setupViews registered.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Its size sets the last index that the skip logic, page callback and scrolling all use: one
     * page gives index 0, two pages give index 1.
     */
    private var fragments = arrayListOf<Fragment>()

    private var selectedFragment: GuideSelectedUseFragment? = null

    override val shouldRemoveFragments: Boolean = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        pageChangeCallback?.let {
            requireBinding().guideVideoVp.unregisterOnPageChangeCallback(it)
        }
    }

    override fun onRestart() {
        super.onRestart()
        Timber.d("onRestart")
        checkSetupAndScroll()
    }


    /**
     * The first resume is skipped, so the setup check runs only when the user comes back to this
     * activity, for example from system settings.
     */
    private var firstResume = true
    override fun onResume() {
        try {
            super.onResume()
        } catch (e: Exception) {
            // Exceptions from the base resume handling are logged
            Timber.e(e, "onResume failed")
        }
        if (firstResume) {
            firstResume = false;
            return
        }
        // Posted to the pager's queue, so the check runs after the resume work already in
        // progress.
        requireBinding().guideVideoVp.post {
            checkSetupAndScroll()
        }
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.color_E0EBF9
    }

    override fun initView() {
        // The settings page is added only when one of the two checks fails, so a fully set-up
        // keyboard gives a single-page guide.
        if (!ImeHelper.isImeEnabled(application) || !ImeHelper.isFullKeyboardEnabled()) {
            fragments.add(GuideSettingFragment.newInstance())
        }
        selectedFragment = GuideSelectedUseFragment.newInstance()
        fragments.add(selectedFragment!!)
        // With state saving off, the pager does not restore its old position, and
        // checkSetupAndScroll picks the page instead.
        requireBinding().guideVideoVp.isSaveEnabled = false
        requireBinding().guideVideoVp.isUserInputEnabled = false
        Timber.d("isThisKeyboardEnabled = ${
            ImeHelper.isImeEnabled(
                application
            )
        } isDefaultInputMethod = ${ImeHelper.isFullKeyboardEnabled()} fragments = $fragments")
        requireBinding().guideVideoVp.adapter = GuideVideoFragmentStateAdapter(this, fragments)
        setupViews()
    }

    private fun setupViews() {
        val guideSkip = requireBinding().guideSkip
        guideSkip.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val lastClickTime = guideSkip.getTag(BaseR.id.id_tag_click)
            // The tag holds the time of the last accepted click. With a click accepted at 1000 ms,
            // one at 1400 ms is ignored and one at 1700 ms goes through.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                guideSkip.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // On the last page, the selected-use fragment's keyboard is hidden and a different
                // event is reported.
                if (requireBinding().guideVideoVp.currentItem == fragments.size - 1) {
                    selectedFragment?.hideKeyboard()
                    AnalysisManager.getInstance().report("app_setkeysucc_skip", null, false)
                } else {
                    AnalysisManager.getInstance().report("app_setkeyboard_skip", null, false)
                }
                RouterPaths.navigateToMain()
                finish()
            }
        }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                requireBinding().guideSkip.isVisible =
                    position == fragments.size - 1
            }
        }
        requireBinding().guideVideoVp.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    fun scrollToLastDelayed() {
        requireBinding().guideVideoVp.post {
            requireBinding().guideVideoVp.setCurrentItem(fragments.size - 1)
        }
    }

    fun checkSetupAndScroll() {
        // If both are enabled, the pager jumps to the last page. If either is off, it returns to
        // page 0, which is the settings page whenever two pages exist.
        if (ImeHelper.isImeEnabled(application) && ImeHelper.isFullKeyboardEnabled()) {
            Timber.d("设置了 ")
            if (requireBinding().guideVideoVp.currentItem != fragments.size - 1) {
                requireBinding().guideVideoVp.setCurrentItem(fragments.size - 1)
            }
        } else {
            requireBinding().guideVideoVp.setCurrentItem(0)
            Timber.d("没有选择设置")
        }
    }

    /**
     * Returns the instances already built in the shared list instead of creating new fragments.
     */
    inner class GuideVideoFragmentStateAdapter(
        fragmentActivity: FragmentActivity,
        private val fragments: ArrayList<Fragment>,
    ) :
        FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int = fragments.size
    }
}
