/*
 * A settings row built through chained setters that each return the view, configured by an item
 * key. The key, set through setItemKey, chooses which preference the switch reads and writes and
 * which analysis event it reports. It also decides whether the description shows the current
 * language name and whether clicks are debounced. setArrowType, setDescription and
 * setItemClickListener read the key when called, so setItemKey must come first. Switch changes
 * from the user persist to SettingsPrefs, while syncSwitchState copies the stored value back into
 * the switch without echoing it.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.SettingsItemKey
import com.ixvatia.fenrarex.business.data.entities.enums.ArrowType
import com.ixvatia.fenrarex.databinding.SettingsItemBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import input.SettingsPrefs
import timber.log.Timber

class SettingsItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Inflated and attached to this layout on first use, which happens during init when the switch
   * listener is added.
   */
  private val binding: SettingsItemBinding by lazy {
    SettingsItemBinding.inflate(LayoutInflater.from(context), this, true)
  }

  /**
   * While UNKNOWN, switch changes write nothing and the switch is not synced.
   */
  private var itemKey: SettingsItemKey = SettingsItemKey.UNKNOWN

  private var syncingSwitch = false

  init {
    addSwitchListener()
  }

  private fun addSwitchListener() {
    // Changes made by syncSwitchState are ignored, so syncing reports no analysis event and
    // writes back no pref value.
    binding.settingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
      if (!syncingSwitch) {
        onSwitchChanged(buttonView, isChecked)
      }
    }
  }

  private fun onSwitchChanged(
    buttonView: CompoundButton?, isChecked: Boolean
  ) {
    val message = "tag = $itemKey"
    if (!message.isBlank()) {
      Timber.v(message)
    }
    // Only the sound and vibrate keys act; each reports its on/off event before storing the new
    // state.
    when (itemKey) {
      SettingsItemKey.SWITCH_SOUND -> {
        AnalysisManager.getInstance().report(if (isChecked) "settings_sound_on" else "settings_sound_off", null, false)
        SettingsPrefs.setSoundEnabled(isChecked)
      }

      SettingsItemKey.SWITCH_VIBRATE -> {
        AnalysisManager.getInstance().report(if (isChecked) "settings_haptic_on" else "settings_haptic_off", null, false)
        SettingsPrefs.setVibrateEnabled(isChecked)
      }

      else -> {}
    }
  }

  fun syncSwitchState(): SettingsItemView {
    // Setting isChecked calls the checked-change listener when the state changes, so the flag is
    // raised around the assignment to stop onSwitchChanged running.
    syncingSwitch = true
    when (itemKey) {
      SettingsItemKey.SWITCH_SOUND -> binding.settingSwitch.isChecked = SettingsPrefs.isSoundEnabled()
      SettingsItemKey.SWITCH_VIBRATE -> binding.settingSwitch.isChecked = SettingsPrefs.isVibrateEnabled()

      else -> {}
    }
    syncingSwitch = false
    return this
  }

  fun setItemClickListener(click: (SettingsItemKey) -> Unit): SettingsItemView {
    val root = binding.root
    // On debug builds the version row skips the debounce, so every tap reaches click.
    if (itemKey == SettingsItemKey.VERSION_INFO && BaseApp.debug) {
      root.setOnClickListener {
        click(itemKey)
      }
    } else {
      root.setOnClickListener(object : OnClickListener {
        override fun onClick(v: View?) {
          val clickTime = root.getTag(com.ixvatia.base.R.id.id_tag_click)
          // Shares the 600 ms window with the debounce listeners through the id_tag_click tag:
          // with a click accepted at 1000 ms, one at 1400 ms is dropped and one at 1700 ms passes.
          if (null == clickTime || SystemClock.elapsedRealtime() - clickTime.toString()
              .toLong() > 600L
          ) {
            root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            click(itemKey)
          }
        }
      })
    }
    return this
  }

  fun setArrowType(type: ArrowType): SettingsItemView {
    // All three right-side views are hidden first, so only the one the type selects stays visible
    // and other types show none.
    binding.settingArrow.visibility = View.GONE
    binding.settingSwitch.visibility = View.GONE
    binding.settingRightTv.visibility = View.GONE

    when (type) {
      ArrowType.TYPE_SWITCH -> {
        syncSwitchState()
        binding.settingSwitch.visibility = View.VISIBLE
      }

      ArrowType.TYPE_RIGHT_TV -> {
        binding.settingRightTv.visibility = View.VISIBLE
      }

      ArrowType.TYPE_MORE -> {
        binding.settingArrow.visibility = View.VISIBLE
        binding.settingArrow.setImageResource(R.drawable.icon_setting_more)
      }

      ArrowType.TYPE_EXTENDS -> {
        binding.settingArrow.visibility = View.VISIBLE
        binding.settingArrow.setImageResource(R.drawable.icon_settings_language_select)
      }

      else -> {}
    }
    return this
  }

  fun setDescription(descriptionText: String): SettingsItemView {
    // The language row ignores the argument and shows the current language name.
    if (itemKey == SettingsItemKey.SWITCH_LANGUAGE) {
      binding.settingDescription.text = LanguageUtils.getCurrentLanguageName()
    } else {
      binding.settingDescription.text = descriptionText
    }
    return this
  }

  fun setIcon(i: Int): SettingsItemView {
    binding.settingIcon.setImageResource(i)
    return this
  }

  fun setItemKey(key: SettingsItemKey): SettingsItemView {
    itemKey = key
    binding.settingSwitch.tag = key
    return this
  }

  fun setRightText(text: String): SettingsItemView {
    // An empty string keeps whatever text was there before.
    if (!TextUtils.isEmpty(text)) {
      binding.settingRightTv.text = text
    }
    return this
  }

  fun setTitle(titleText: String): SettingsItemView {
    binding.settingTitle.text = titleText
    return this
  }

}
