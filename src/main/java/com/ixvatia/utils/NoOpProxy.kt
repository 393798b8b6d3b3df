package com.ixvatia.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

@PublishedApi
internal val handler = InvocationHandler { proxy, method, args -> }

/**
 * 创建一个空实现的代理
 */
inline fun <reified T> createProxy(): T {
    // T must be an interface, or Proxy.newProxyInstance throws IllegalArgumentException.
    val clazz = T::class.java
    return Proxy.newProxyInstance(
        clazz.classLoader,
        arrayOf(clazz),
        handler
    ) as T
}
