/*
 * Models a loading, error or success-with-data state; Loading and Error use Nothing, so covariance
 * lets them stand in for any GifTabState<T>.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities

/**
 * 表情数据状态
 */
sealed class GifTabState<out T> {

    data class Success<T>(val data: T) : GifTabState<T>()
    data object Loading : GifTabState<Nothing>()
    data object Error : GifTabState<Nothing>()
}
