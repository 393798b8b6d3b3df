package com.ixvatia.fenrarex.function.core

/**
 * ✅ 创建 AppError 的统一函数
 */
fun Throwable.wrap(alias: Throwable? = null): AppError =
    AppError(this, alias)
