package com.ixvatia.fenrarex.function.ai_management.data.entities

import androidx.annotation.IntDef
import com.google.gson.annotations.Expose

/**
 * isExpand is a constructor property, so changing it changes equals and hashCode. packageName is
 * declared in the body and does not.
 */
data class Function(
    var packageNameList: List<String> = listOf(),
    var appName: String,
    var appIcon: String,
    var bgColor: String,
    var textColor: String,
    var aiFunctionList: List<AiFunctionInfo>,
    @ExpandState
    @Expose
    var isExpand: Int = FULL_FOLD_TYPE,
) {

    // The getter reads the first entry of packageNameList, or the backing field when the list is empty; the setter only stores the backing field
    var packageName: String = ""
        get() = packageNameList.firstOrNull() ?: field

    /**
     * HALF_LAP_TYPE is 0, FULL_FOLD_TYPE is 1 (the default for isExpand) and FULL_OPEN_TYPE is 2.
     */
    companion object {

        const val FULL_OPEN_TYPE = 2
        const val HALF_LAP_TYPE = 0
        const val FULL_FOLD_TYPE = 1

        @IntDef(value = [FULL_FOLD_TYPE, FULL_OPEN_TYPE, HALF_LAP_TYPE])
        @Retention(value = AnnotationRetention.RUNTIME)
        annotation class ExpandState
    }
}
