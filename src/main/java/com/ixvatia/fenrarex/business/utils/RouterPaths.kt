package com.ixvatia.fenrarex.business.utils

import android.content.Intent
import launcher.CoinVaultEvents
import p8.a_2

object RouterPaths {
    const val mainPath = "/fenrarex/main"
    const val languagePath = "/fenrarex/language"
    const val guidePath = "/fenrarex/guide"
    const val guideToSettingsPath = "/fenrarex/guideToSettings"
    const val setKeyboardBootPath = "/fenrarex/setKeyboardBoot"
    const val activeKeyboardBootPath = "/fenrarex/activeKeyboardBoot"
    const val reactNativePagePath = "/fenrarex/reactNativePage"

    fun navigateToGuide() {
        a_2.a(guidePath).x0()
    }

    fun navigateToGuideToSettings() {
        a_2.a(guideToSettingsPath).x0()
    }

    fun navigateToActiveKeyboardBoot(newTask: Boolean) {
        val postcard = a_2.a(activeKeyboardBootPath)
        // The flags extra is added only when newTask is true; otherwise the postcard carries no
        // flags entry.
        if (newTask) {
            postcard.M("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        postcard.x0()
    }

    fun navigateToSetKeyboardBoot() {
        a_2.a(setKeyboardBootPath).x0()
    }

    fun navigateToMain() {
        a_2.a(mainPath).x0()
    }

    fun navigateToReactNativePage(
        componentName: CoinVaultEvents.ReactNativeComponent,
        newTask: Boolean = false,
        coinsInsufficient: Boolean = false
    ) {
        val postcard = a_2.a(reactNativePagePath)
        if (newTask) {
            postcard.M("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The component goes by its enum name, so renaming a ReactNativeComponent constant changes
        // the value the page receives. coinsInsufficient is always sent, false by default.
        postcard.S("react_native_params_by_component_name", componentName.name)
            .U("react_native_params_by_coins_insufficient", coinsInsufficient)
            .x0()
    }
}
