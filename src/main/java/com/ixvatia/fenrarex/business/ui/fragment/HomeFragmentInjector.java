package com.ixvatia.fenrarex.business.ui.fragment;

import go.e_2;

import qn.c_2;

@eo.a_2(
    topLevelClass = HomeFragment.class
)
@e_2
@on.e_2(c_2.class)
public interface HomeFragmentInjector {
  /**
   * Hilt_HomeFragment casts X() to this type, so the component must implement it.
   */
  void injectHomeFragment(HomeFragment unsafeCastedInput);
}
