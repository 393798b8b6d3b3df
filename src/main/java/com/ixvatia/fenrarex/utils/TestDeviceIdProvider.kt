/*
 * Returns the OAID in release builds, while debug builds may return a stored random id instead.
 * resetDeviceId writes a new UUID, clears the session and relaunches the app, so startup reads the
 * new id.
 */
package com.ixvatia.fenrarex.utils

import com.blankj.utilcode.util.AppUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.utils.MmkvStore
import app.device.OaidStore
import java.util.UUID

object TestDeviceIdProvider {

    private const val TEST_DEVICE_ID_KEY = "test_device_id_mode"

    fun getDeviceId(): String {
        if (!BaseApp.debug) {
            return OaidStore.getOaid()
        }

        val storedId: String? =
            MmkvStore.getInstance().getString(TEST_DEVICE_ID_KEY)
        // An absent or empty stored id falls back to the OAID even in debug builds.
        return if (storedId.isNullOrEmpty()) {
            OaidStore.getOaid()
        } else {
            storedId
        }
    }

    fun resetDeviceId() {
        MmkvStore.getInstance()
            .putString(
                TEST_DEVICE_ID_KEY,
                UUID.randomUUID().toString()
            )
        UserSessionManager.clearSession()
        AppUtils.relaunchApp(true)
    }

}
