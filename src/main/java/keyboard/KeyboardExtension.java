/*
 * Add-on describing a keyboard extension. It hands the shared add-on details to BaseAddOn and
 * keeps an XML resource id and an int extension type. validateType checks a type against the three
 * constants declared here.
 */
package keyboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import com.fenrarex.app.addons.BaseAddOn;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeyboardExtension extends BaseAddOn {

  public static final int TYPE_ONE = 1;

  public static final int TYPE_TWO = 2;

  public static final int TYPE_THREE = 3;

  /**
   * Source-only marker for ints that stand for extension types; nothing about it is checked at
   * runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ExtensionType {
  }


  public static @ExtensionType
  int validateType(
      @ExtensionType int type) {
    // Accepts only 1, 2 or 3, returning the value as given so it can be used inline. For example,
    // 0 or 4 throws a RuntimeException.
    switch (type) {
      case TYPE_ONE:
      case TYPE_TWO:
      case TYPE_THREE:
        break;
      default:
        throw new RuntimeException("Invalid keyboard-extension-type " + type);
    }
    return type;
  }

  @XmlRes
  public final int xmlRes;

  public final int extensionType;


  public KeyboardExtension(
      @NonNull Context context,
      @NonNull Context addonPackageContext,
      int prefId,
      @NonNull CharSequence installedIndicator,
      CharSequence menuItemResId,
      @XmlRes int xmlRes,
      @ExtensionType int extensionType,
      @NonNull CharSequence description,
      boolean alwaysSelected,
      int apiVersion) {
    super(context, addonPackageContext, prefId, installedIndicator,
        menuItemResId, description,
        alwaysSelected, apiVersion);
    this.xmlRes = xmlRes;
    // The type is stored exactly as passed; validateType is not applied here.
    this.extensionType = extensionType;
  }

  public @ExtensionType
  int getExtensionType() {
    return extensionType;
  }

  @XmlRes
  public int getXmlRes() {
    return xmlRes;
  }
}
