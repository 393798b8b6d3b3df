/*
 * Holds DRouter route strings for the app's screens, with a small helper per route that builds and
 * starts the navigation. Most helpers start the route with nothing added. The active-keyboard-boot
 * and React Native helpers can add a new-task flag under the router_start_activity_flags extra.
 * The React Native helper also passes the component name and the coins-insufficient flag.
 */
package com.ixvatia.fenrarex.business.utils

import android.content.Intent
import launcher.CoinVaultEvents
import com.didi.drouter.api.DRouter

object RouterPaths {
    const val mainPath = "/fenrarex/main"
    const val languagePath = "/fenrarex/language"
    const val guidePath = "/fenrarex/guide"
    const val guideToSettingsPath = "/fenrarex/guideToSettings"
    const val setKeyboardBootPath = "/fenrarex/setKeyboardBoot"
    const val activeKeyboardBootPath = "/fenrarex/activeKeyboardBoot"
    const val reactNativePagePath = "/fenrarex/reactNativePage"

    fun navigateToGuide() {
        DRouter.build(guidePath).start()
    }

    fun navigateToGuideToSettings() {
        DRouter.build(guideToSettingsPath).start()
    }

    fun navigateToActiveKeyboardBoot(newTask: Boolean) {
        val postcard = DRouter.build(activeKeyboardBootPath)
        if (newTask) {
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not itself an activity.
            postcard.putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        postcard.start()
    }

    fun navigateToSetKeyboardBoot() {
        DRouter.build(setKeyboardBootPath).start()
    }

    fun navigateToMain() {
        DRouter.build(mainPath).start()
    }

    fun navigateToReactNativePage(
        componentName: CoinVaultEvents.ReactNativeComponent,
        newTask: Boolean = false,
        coinsInsufficient: Boolean = false
    ) {
        val postcard = DRouter.build(reactNativePagePath)
        if (newTask) {
            postcard.putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The component travels as its enum name string, for example a constant named X is sent as
        // "X", so the receiving page must map it back by name.
        postcard.putExtra("react_native_params_by_component_name", componentName.name)
            .putExtra("react_native_params_by_coins_insufficient", coinsInsufficient)
            .start()
    }
}
