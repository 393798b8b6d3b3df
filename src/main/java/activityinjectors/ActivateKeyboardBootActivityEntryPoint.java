/*
 * Lets the activity component inject the activate-keyboard boot activity:
 * App_HiltComponents.ActivityComponent extends this interface, so casting that component to this
 * type reaches inject, which passes the activity on to injectActivateKeyboardBootActivity.
 */
package activityinjectors;

import com.ixvatia.fenrarex.business.ui.test.ActivateKeyboardBootActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Ties this entry point to the activity class it serves, as Hilt's annotation processing expects.
 */
@OriginatingElement(
    topLevelClass = ActivateKeyboardBootActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ActivateKeyboardBootActivityEntryPoint {
  /**
   * What the component implements (DaggerAppComponent's inject method).
   */
  void injectActivateKeyboardBootActivity(ActivateKeyboardBootActivity unsafeCastedInput);

  /**
   * Hilt_ActivateKeyboardBootActivity calls this on generatedComponent().
   */
  default void inject(ActivateKeyboardBootActivity unsafeCastedInput) {
    injectActivateKeyboardBootActivity(unsafeCastedInput);
  }
}
