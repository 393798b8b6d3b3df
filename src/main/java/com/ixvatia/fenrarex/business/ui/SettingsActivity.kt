/*
 * Shows SettingsFragment inside this activity's container with no toolbar, creating a new fragment
 * instance each time initView runs.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.fragment.SettingsFragment
import com.ixvatia.fenrarex.databinding.ActivitySettingsBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity<ActivitySettingsBinding>() {

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        val settingsFragment = SettingsFragment()
        // The fragment is added rather than replaced, so it sits on top of anything the container
        // already holds.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, settingsFragment)
            commit()
        }
    }
}
