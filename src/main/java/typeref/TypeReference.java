/*
 * Type annotation that names one annotation class. It is kept in the class file but is not visible
 * through reflection at runtime.
 */
package typeref;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface TypeReference {
	Class<? extends Annotation> value();
}
