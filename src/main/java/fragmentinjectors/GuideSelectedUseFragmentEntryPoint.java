/*
 * Lets the fragment component inject GuideSelectedUseFragment. The component implements the
 * abstract method, and callers go through the default inject method, which only forwards to it.
 */
package fragmentinjectors;

import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSelectedUseFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * OriginatingElement ties this interface to the fragment class. InstallIn puts it on
 * FragmentComponent, so the fragment-level component is the one that must implement the inject
 * method.
 */
@OriginatingElement(
    topLevelClass = GuideSelectedUseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GuideSelectedUseFragmentEntryPoint {
  /**
   * What the component implements (DaggerAppComponent's inject method).
   */
  void injectGuideSelectedUseFragment(GuideSelectedUseFragment unsafeCastedInput);

  /**
   * Hilt_GuideSelectedUseFragment calls this on generatedComponent().
   */
  default void inject(GuideSelectedUseFragment unsafeCastedInput) {
    injectGuideSelectedUseFragment(unsafeCastedInput);
  }
}
