package reactnative;

/**
 * Key of ReactNativeViewModel in the Hilt view model map.
 */
public final class ReactNativeViewModelKeys {
  private ReactNativeViewModelKeys() {}

  public static String key() {
    return "com.ixvatia.fenrarex.business.rn.ui.model.ReactNativeViewModel";
  }
}
