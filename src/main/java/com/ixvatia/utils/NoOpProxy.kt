package com.ixvatia.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

@PublishedApi
internal val handler = InvocationHandler { proxy, method, args ->
    // Each call answers its return type's empty value; equals and hashCode keep the proxy's identity.
    when {
        method.name == "equals" && args?.size == 1 -> proxy === args[0]
        method.name == "hashCode" && args.isNullOrEmpty() -> System.identityHashCode(proxy)
        method.returnType.isPrimitive && method.returnType != Void.TYPE ->
            java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
        else -> null
    }
}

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
