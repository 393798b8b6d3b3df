/*
 * Runtime-retained type annotation naming subcomponent classes and included classes, each an empty
 * array unless set.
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
public abstract @interface Module {
  Class<?>[] subcomponents() default {};

  Class<?>[] includes() default {};
}
