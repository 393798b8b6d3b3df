package common

/**
 * The code is private and cannot be read from outside.
 */
open class CodedException(private var code: Int, message: String) : Throwable(message)
