/*
 * Meta-annotation for annotation types, retained at runtime, whose unwrapValue flag is true unless
 * set otherwise.
 */
package inject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public abstract @interface UnwrapValue {
   boolean unwrapValue() default true;
}
