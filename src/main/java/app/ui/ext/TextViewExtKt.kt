package app.ui.ext

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.blankj.utilcode.util.ClipboardUtils

/** Runs [onChange] with the whole text after each change of it. */
fun TextView.text(onChange: (String) -> Unit) {
    doAfterTextChanged { onChange(it?.toString().orEmpty()) }
}

fun TextView.textCopy() {
    ClipboardUtils.copyText(text)
}

fun TextView.feelPhoneFontFeel() {
    // The asset is loaded on every call, and createFromAsset throws if the file is absent.
    typeface = Typeface.createFromAsset(resources.assets, "phone_num_text_font.ttf")
}
