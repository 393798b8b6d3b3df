package lifecycle

/**
 * The life of one expression panel page (emoji, GIF, ...): created once by the panel adapter,
 * resumed while its tab shows, paused when another tab takes over, destroyed with the panel.
 */
interface ExpressionLifecycle {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
