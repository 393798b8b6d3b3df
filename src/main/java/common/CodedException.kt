package common

/**
 * An error with the numeric code that callers (such as the React Native side) are answered with.
 */
open class CodedException(val code: Int, message: String) : Exception(message)
