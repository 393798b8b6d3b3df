package inject;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import scoping.ScopeDefinition;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@ScopeDefinition
public abstract @interface ScopeMarker {
}
