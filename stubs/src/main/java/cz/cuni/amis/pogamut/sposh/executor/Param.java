// Stand-in for Pogamut SPOSH's @Param: the plan variable ("$team") a parameter of a primitive's method is bound to.
package cz.cuni.amis.pogamut.sposh.executor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

    String value();
}
