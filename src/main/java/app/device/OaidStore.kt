/*
 * Resolves an id once per process by trying the in-memory cache, then MMKV, then DevicePrefs, then
 * DeviceIds.getDeviceId. A value found by either of the last two is written back to MMKV, so later
 * launches stop at the MMKV step.
 */
package app.device

import android.annotation.SuppressLint
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.MmkvStore

object OaidStore {
    var oaidCache: String? = null
    const val OAID_KEY = "phone_oaid_key"

    @SuppressLint("HardwareIds")
    fun getOaid(): String {
        if (oaidCache.isNullOrEmpty()) {
            oaidCache = MmkvStore.getInstance().getString(OAID_KEY)
            if (oaidCache.isNullOrBlank()) {
                oaidCache = DevicePrefs.of(BaseApp.requireInstance()).getString(OAID_KEY)
                if (oaidCache.isNullOrBlank()) {
                    oaidCache = DeviceIds.getDeviceId(BaseApp.requireInstance())
                }
                MmkvStore.getInstance().putString(OAID_KEY, oaidCache!!)
            }
        }
        return oaidCache!!
    }
}
