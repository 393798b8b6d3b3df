package bridge;

import android.net.Uri;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What the React Native core asks of the app: configuration, logging, analytics, crash reports and
 * bundle downloads. BundleManager holds the app's implementation as its delegate.
 */
public interface NativeBridge {
  /** Downloads url and checks it against md5; the callback gets the saved path or the error. */
  void download(String url, String md5, Function2<String, Throwable, Unit> callback);

  InterceptResult shouldIntercept(Uri url);

  Object getConfig(String key);

  /** A cached value kept for the core, such as "ysrn_bundle_infos"; it is read from the config. */
  default Object getCachedValue(String key) {
    return getConfig(key);
  }

  void log(String tag, String content, int level);

  void reportCrash(String title, String stack, Map<String, Object> context);

  void report(String key, Map<String, Object> map);
}
