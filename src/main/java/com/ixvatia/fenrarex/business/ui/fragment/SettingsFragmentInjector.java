package com.ixvatia.fenrarex.business.ui.fragment;

import go.e_2;

import qn.c_2;

@eo.a_2(
    topLevelClass = SettingsFragment.class
)
@e_2
@on.e_2(c_2.class)
public interface SettingsFragmentInjector {
  /**
   * Hilt_SettingsFragment casts X() to this type, so the component must implement it.
   */
  void injectSettingsFragment(SettingsFragment unsafeCastedInput);
}
