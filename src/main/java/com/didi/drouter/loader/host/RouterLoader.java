package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;

import java.util.Map;

/**
 * DRouter's route table for this app, in the form its Gradle plugin writes from the @Router
 * annotations (the Maven build has no plugin). Activities are named, not linked, so a route stays
 * valid while its screen is built separately. Keys are "scheme@@host$$path".
 */
public class RouterLoader extends MetaLoader {

  @Override
  public void load(Map data) {
    put(data, "/fenrarex/main", "com.ixvatia.fenrarex.business.ui.MainActivity");
    put(data, "/fenrarex/language", "com.ixvatia.fenrarex.business.ui.LanguageActivity");
    put(data, "/fenrarex/guide", "com.ixvatia.fenrarex.business.ui.GuideActivity");
    put(data, "/fenrarex/guideToSettings", "com.ixvatia.fenrarex.business.ui.GuideToSettingsActivity");
    put(data, "/fenrarex/setKeyboardBoot", "com.ixvatia.fenrarex.business.ui.test.SetKeyboardBootActivity");
    put(data, "/fenrarex/activeKeyboardBoot", "com.ixvatia.fenrarex.business.ui.test.ActivateKeyboardBootActivity");
    put(data, "/fenrarex/reactNativePage", "com.ixvatia.fenrarex.business.rn.ui.ReactNativeActivity");
    put(data, "web/web", "com.ixvatia.fenrarex.business.ui.WebActivity");
  }

  @SuppressWarnings("unchecked")
  private static void put(Map data, String path, String activity) {
    data.put("@@$$" + path, RouterMeta.build(RouterMeta.ACTIVITY)
        .assembleRouter("", "", path, activity, null, null, null, 0, 0, false));
  }
}
