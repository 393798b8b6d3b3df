package input

import com.ixvatia.utils.MmkvStore

/**
 * The keyboard's sound and vibrate switches of the settings page, kept in the app's key-value
 * store. Both are on until the user turns them off.
 */
object SettingsPrefs {
    private const val SOUND_KEY = "settings_keyboard_sound"
    private const val VIBRATE_KEY = "settings_keyboard_vibrate"

    fun isSoundEnabled(): Boolean = MmkvStore.getInstance().getBool(SOUND_KEY, true)

    fun setSoundEnabled(enabled: Boolean) {
        MmkvStore.getInstance().putBool(SOUND_KEY, enabled)
    }

    fun isVibrateEnabled(): Boolean = MmkvStore.getInstance().getBool(VIBRATE_KEY, true)

    fun setVibrateEnabled(enabled: Boolean) {
        MmkvStore.getInstance().putBool(VIBRATE_KEY, enabled)
    }
}
