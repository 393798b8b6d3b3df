package app.device

import android.content.Context
import android.content.SharedPreferences

/**
 * Device values kept in the app's SharedPreferences file "device_prefs"; OaidStore reads it when
 * the key-value store has no id yet.
 */
class DevicePrefs private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String): String? = prefs.getString(key, null)

    companion object {
        fun of(context: Context): DevicePrefs =
            DevicePrefs(context.getSharedPreferences("device_prefs", Context.MODE_PRIVATE))
    }
}
