/*
 * Runtime-retained type annotation that lists module classes and dependency classes, both empty
 * arrays unless given. It also holds two nested type annotations with no members, ComponentFactory
 * and ComponentBuilder.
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
public @interface Component {
	  Class<?>[] modules() default {};
	  Class<?>[] dependencies() default {};
  
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  @interface ComponentFactory {
	  
  }
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface ComponentBuilder {

	}
}
