// Stand-in for Pogamut SPOSH's @PrimitiveInfo: the name and description a sense or action has in a plan.
package cz.cuni.amis.pogamut.sposh.executor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrimitiveInfo {

    String name();

    String description();
}
