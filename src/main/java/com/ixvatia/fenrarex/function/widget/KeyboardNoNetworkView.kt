/*
 * A view whose settings button opens the system Wi-Fi settings screen. Clicks that repeat within
 * 600 ms are ignored.
 */
package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvatia.base.R
import com.ixvatia.fenrarex.databinding.KeyboardNoNetworkViewBinding

class KeyboardNoNetworkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val binding by lazy { KeyboardNoNetworkViewBinding.inflate(LayoutInflater.from(context), this, true) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when the view is inflated from XML, so a view built in code
        // gets no click listener here.
        binding.settings.setOnClickListener(SettingsClickListener(binding.settings, this))
    }

    class SettingsClickListener(
        private val settingsView: View,
        private val container: KeyboardNoNetworkView
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val tag = settingsView.getTag(R.id.id_tag_click)
            // Ignore repeated clicks within 600ms
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600) {
                settingsView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                // stack and the recents list.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                container.context.startActivity(intent)
            }
        }
    }
}
