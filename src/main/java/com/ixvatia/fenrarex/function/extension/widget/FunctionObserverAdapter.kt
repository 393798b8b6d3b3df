/*
 * Wraps a plain Kotlin function as a LiveData Observer and forwards each change to it; two
 * adapters that wrap the same function instance are equal and share a hash code.
 */
package com.ixvatia.fenrarex.function.extension.widget

import androidx.lifecycle.Observer

/**
 * 功能观察者适配器
 * 封装Observer接口，将变化回调转换为函数类型
 */
class FunctionObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value) // 直接调用函数
    }

    // 以包装的函数判断相等，便于移除观察者
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserverAdapter<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
