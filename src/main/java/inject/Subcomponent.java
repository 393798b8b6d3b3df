/*
 * Runtime-retained type annotation listing module classes, an empty array by default. It also
 * holds two nested type annotations with no members, SubcomponentBuilder and SubcomponentFactory.
 */
package inject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public abstract @interface Subcomponent {
  Class<?>[] modules() default {};
  
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  @interface SubcomponentBuilder {
	  
  }

  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
    @interface SubcomponentFactory {

    }
  
}
