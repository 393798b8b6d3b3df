/*
 * Shows a list of languages and applies the one the user picks. On start the screen sets up the
 * list view, observes the view model's languages and then asks it to load them. Each update
 * replaces the list that the adapter shares. Tapping a different entry marks only that entry as
 * selected and passes its code to changeLanguage. That method stores the code and restarts the app
 * unless it matches the stored language. The base context is wrapped by LanguageUtils so this
 * screen renders in the stored language.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.business.ui.adapter.LanguageListAdapter
import com.ixvatia.fenrarex.business.vm.LanguageViewModel
import com.ixvatia.fenrarex.databinding.ActivityLanguageBinding
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.titlebar.TitleBar
import com.didi.drouter.api.DRouter
import dagger.hilt.android.AndroidEntryPoint

/**
 * 语言切换
 */
@AndroidEntryPoint
@Router(path = "/fenrarex/language")
class LanguageActivity : Hilt_LanguageActivity<ActivityLanguageBinding>() {

    private val viewModel: LanguageViewModel by viewModels()

    /**
     * The adapter holds this same list instance, so clearing and refilling it in the observer
     * changes what the adapter shows.
     */
    private val languages: MutableList<LanguageEntity> = mutableListOf()
    private val adapter: LanguageListAdapter by lazy {
        LanguageListAdapter(languages) { item ->
            if (languages.firstOrNull { it.select } != item) {
                languages.forEach {
                    it.select = it == item
                }

                changeLanguage(item.code)
            }
        }
    }

    override fun getStatusBarColorRes(): Int = R.color.color_F6F6FA

    companion object {
        fun navigate() {
            DRouter.build("/fenrarex/language").start()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null newBase throws here because of the !! assertion.
        super.attachBaseContext(LanguageUtils.attachLanguage(newBase!!))
    }

    override fun initContent() {
        //1.设置选项
        setupRecyclerView()
        //2.监听语言列表
        observeLanguages()
        //3.加载语言列表
        loadLanguages()
    }

    override fun initTitleBar(): TitleBar.Builder {
        return TitleBar.Builder().setTitle(getString(R.string.switch_language))
            .setBackgroundColor(resources.getColor(getStatusBarColorRes()))
    }

    private fun observeLanguages() {
        viewModel.languages.observe(this) {
            languages.clear()
            // The whole list is replaced, not merged; a null emission throws.
            languages.addAll(it!!)
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        requireBinding().languageRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        requireBinding().languageRv.adapter = adapter
    }

    private fun loadLanguages() {
        viewModel.loadLanguages()
    }

    private fun changeLanguage(lang: String) {
        // When the stored code already matches, the keyboard is left running and no restart
        // happens.
        if (LanguageUtils.getLanguage() == lang) return

        //切换语言时关闭键盘
        FenrarexInputMethodService.service?.stopSelf()
        LanguageUtils.setLanguage(lang)
        // Restarting the app recreates every screen, so the newly stored language applies
        // everywhere.
        AppUtils.relaunchApp(true)
    }
}
