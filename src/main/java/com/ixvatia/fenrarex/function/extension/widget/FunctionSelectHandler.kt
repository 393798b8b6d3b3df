/*
 * A function object called with a function id, function name, app name and package when a function
 * item is chosen. It logs the arguments and reports all_aifunction_click with tracking params
 * built from the package's application type. Only after that report does it treat the function id
 * as a scheme and open it for that package.
 */
package com.ixvatia.fenrarex.function.extension.widget

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick
import timber.log.Timber

/**
 * 选中功能项：埋点并 scheme 跳转。
 */
internal class FunctionSelectHandler(
    private val view: KeyboardExtensionView,
) : (String, String, String, String) -> Unit {

    override fun invoke(functionId: String, functionName: String, appName: String, packageName: String) {
        Timber.v(
            "functionId = $functionId, functionName = $functionName, appName = $appName, packageName = $packageName"
        )
        AnalysisManager.getInstance().report(
            "all_aifunction_click", AISceneManager.buildTrackingParams(
                AISceneManager.getApplicationType(
                    packageName
                ),
                appName,
                functionName,
                functionId
            )
        )
        handleSchemeClick(view, functionId, packageName)
    }
}
