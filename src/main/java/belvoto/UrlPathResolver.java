/*
 * Resolves strings against one base URL using java.net.URL's relative resolution. When the base
 * could not be parsed, or resolution throws, the input is returned unchanged.
 */
package belvoto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlPathResolver extends PathResolver {

  public final URL baseUrl;

  @NonNull
  public static UrlPathResolver fromString(@NonNull String baseUrl) {
    return new UrlPathResolver(baseUrl);
  }

  public static UrlPathResolver fromUrl(@NonNull URL baseUrl) {
    return new UrlPathResolver(baseUrl);
  }

  @Nullable
  public static URL parseUrl(String baseUrl) {
    URL url;

    try {
      url = new URL(baseUrl);
    } catch (MalformedURLException e) {
      e.printStackTrace();

      url = null;
    }

    return url;
  }

  public UrlPathResolver(@NonNull String baseUrl) {
    this(parseUrl(baseUrl));
  }

  public UrlPathResolver(@NonNull URL baseUrl) {
    this.baseUrl = baseUrl;
  }

  @Override
  public @NonNull
  String resolve(@NonNull String baseUrl) {
    URL url;
    String resolved;

    if (this.baseUrl != null) {
      try {
        url = new URL(this.baseUrl, baseUrl);

        resolved = url.toString();
      } catch (MalformedURLException e) {
        e.printStackTrace();

        resolved = baseUrl;
      }
    } else {
      resolved = baseUrl;
    }

    return resolved;
  }
}
