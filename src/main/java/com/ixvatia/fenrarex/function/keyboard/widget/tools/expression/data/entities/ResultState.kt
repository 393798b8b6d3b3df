/*
 * Reports the outcome of a load for one tab: the non-success states name their tabIndex directly,
 * while Success carries it inside SuccessData.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities

sealed class ResultState<out T> {
    data class Success<T>(val data: SuccessData) : ResultState<T>()
    data class Loading(val tabIndex: Int) : ResultState<Nothing>()
    data class Error(val tabIndex: Int) : ResultState<Nothing>()
    data class NoData(val tabIndex: Int) : ResultState<Nothing>()
}
