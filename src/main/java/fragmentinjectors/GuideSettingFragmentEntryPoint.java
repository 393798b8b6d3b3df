/*
 * Lets the fragment component inject GuideSettingFragment. The component implements the abstract
 * method, and the default inject method only forwards to it, so callers use one uniform name.
 */
package fragmentinjectors;

import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSettingFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * OriginatingElement links the interface to the fragment class. InstallIn places it on
 * FragmentComponent, which must supply the inject method.
 */
@OriginatingElement(
    topLevelClass = GuideSettingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GuideSettingFragmentEntryPoint {
  /**
   * What the component implements (DaggerAppComponent's inject method).
   */
  void injectGuideSettingFragment(GuideSettingFragment unsafeCastedInput);

  /**
   * Hilt_GuideSettingFragment calls this on generatedComponent().
   */
  default void inject(GuideSettingFragment unsafeCastedInput) {
    injectGuideSettingFragment(unsafeCastedInput);
  }
}
