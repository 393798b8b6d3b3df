package com.ixvatia.fenrarex.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import java.util.Locale

/**
 * The app's UI language: one of LanguageCode, picked on the language screen and kept in the app's
 * shared preferences (readable from attachBaseContext, before anything else is set up). Until one
 * is picked, the system language is used when the app has it, else English.
 */
object LanguageUtils {

    enum class LanguageCode(val code: String) { ZH("zh"), EN("en"), ES("es"), PT("pt") }

    private const val PREFS = "app_language"
    private const val KEY = "language_code"

    private var app: Application? = null

    fun init(application: Application) {
        app = application
        applyLanguage(application, getLanguage())
    }

    /** The chosen language code, e.g. "en". */
    fun getLanguage(): String {
        val saved = app?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY, null)
        return saved ?: systemLanguage()
    }

    fun getLanguageCode(): String = getLanguage()

    fun currentLanguage(): String = getLanguage()

    /** The keyboard follows the app's language. */
    fun getKeyboardLanguage(): String = getLanguage()

    fun setLanguage(code: String) {
        app?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(KEY, code)?.apply()
    }

    fun isLanguageSelected(code: String): Boolean = getLanguage() == code

    fun getCurrentLanguageName(): String = StringUtils.getString(
        when (getLanguage()) {
            LanguageCode.ZH.code -> R.string.language_key_zh
            LanguageCode.ES.code -> R.string.language_key_es
            LanguageCode.PT.code -> R.string.language_key_pt
            else -> R.string.language_key_en
        }
    )

    /** Sets the language on the context's own resources. */
    @Suppress("DEPRECATION")
    fun applyLanguage(context: Context, code: String) {
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(Locale(code))
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /** A context whose resources use the chosen language (read from the base's own preferences). */
    fun wrap(base: Context): Context {
        val code = base.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale(code))
        return base.createConfigurationContext(config)
    }

    fun wrapContext(base: Context): Context = wrap(base)

    fun attachBaseContext(base: Context): Context = wrap(base)

    fun attachLanguage(base: Context): Context = wrap(base)

    fun updateBaseContextLocale(base: Context): Context = wrap(base)

    /** The language of a piece of typed text, judged by its letters; English when nothing tells. */
    fun detectLanguage(text: String): String = when {
        text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN } -> LanguageCode.ZH.code
        text.any { it in "ãõç" || it in "ÃÕÇ" } -> LanguageCode.PT.code
        text.any { it in "ñ¿¡" || it in "Ñ" } -> LanguageCode.ES.code
        else -> LanguageCode.EN.code
    }

    private fun systemLanguage(): String {
        val language = Locale.getDefault().language
        return LanguageCode.values().firstOrNull { it.code == language }?.code ?: LanguageCode.EN.code
    }
}
