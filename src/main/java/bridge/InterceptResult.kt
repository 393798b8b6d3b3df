package bridge

/**
 * What NativeBridge.shouldIntercept answers for a URL the app handles itself; null lets it through.
 */
class InterceptResult
