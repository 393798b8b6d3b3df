/*
 * Base for resolvers that map a string to a path; its default resolver returns its input
 * unchanged.
 */
package belvoto;

import androidx.annotation.NonNull;

public abstract class PathResolver {

  @NonNull
  public static PathResolver defaultResolver() {
    // Each call builds a new identity resolver.
    PathResolver resolver = new IdentityPathResolver();
    return resolver;
  }
  @NonNull
  abstract public String resolve(@NonNull String baseUrl);

  public static class IdentityPathResolver extends PathResolver {

    @NonNull
    @Override
    public String resolve(@NonNull String baseUrl) {
      return baseUrl;
    }

  }
}
