/*
 * Lets the activity component inject the set-keyboard boot activity:
 * App_HiltComponents.ActivityComponent extends this interface, DaggerAppComponent supplies
 * injectSetKeyboardBootActivity, and the default inject just hands the activity on to it.
 */
package activityinjectors;

import com.ixvatia.fenrarex.business.ui.test.SetKeyboardBootActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Ties this entry point to the activity class it serves, for Hilt's annotation processing.
 */
@OriginatingElement(
    topLevelClass = SetKeyboardBootActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SetKeyboardBootActivityEntryPoint {
  /**
   * What the component implements (DaggerAppComponent's inject method).
   */
  void injectSetKeyboardBootActivity(SetKeyboardBootActivity unsafeCastedInput);

  /**
   * Hilt_SetKeyboardBootActivity calls this on generatedComponent().
   */
  default void inject(SetKeyboardBootActivity unsafeCastedInput) {
    injectSetKeyboardBootActivity(unsafeCastedInput);
  }
}
