package app.ui.ext

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.colorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The window's content frame (android.R.id.content), which the loading and error views are added to. */
fun Activity.contentContainer(): FrameLayout = findViewById(android.R.id.content)

fun Activity.contentContext(): Context = contentContainer().context

fun Context.showToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
