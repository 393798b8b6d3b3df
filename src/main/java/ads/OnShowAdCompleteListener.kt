package ads

/** Told when the app-open ad is done: closed, failed to show, or not there to show. */
interface OnShowAdCompleteListener {
    fun onComplete()
}
