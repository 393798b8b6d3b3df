/*
 * Turns a source string into a loadable location. A string with no URI scheme becomes a path under
 * the app's asset folder. Any other string goes to the optional fallback resolver, or is returned
 * unchanged when there is none.
 */
package belvoto;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FallbackPathResolver extends PathResolver {

  public static final String ASSET_PREFIX = "https://android.asset/";
  public static final String FILE_ASSET_PREFIX = "file:///android_asset/";

  /**
   * The https-style base gives java.net.URL a scheme it accepts for relative resolution. The
   * prefix is then swapped in resolve.
   */
  public final UrlPathResolver assetUrlResolver = new UrlPathResolver(ASSET_PREFIX);

  @Nullable
  public final PathResolver fallback;

  @NonNull
  public static FallbackPathResolver create(@Nullable PathResolver fallback) {
    return new FallbackPathResolver(fallback);
  }

  public FallbackPathResolver(@Nullable PathResolver fallback) {
    this.fallback = fallback;
  }

  public FallbackPathResolver() {
    this(null);
  }

  @NonNull
  @Override
  public String resolve(@NonNull String src) {
    String resolved;

    Uri uri = Uri.parse(src);
    if (TextUtils.isEmpty(uri.getScheme())) {
      resolved = assetUrlResolver.resolve(src);
      resolved = resolved.replace(ASSET_PREFIX, FILE_ASSET_PREFIX);
    } else if (fallback != null) {
      resolved = fallback.resolve(src);
    } else {
      resolved = src;
    }

    return resolved;
  }
}
