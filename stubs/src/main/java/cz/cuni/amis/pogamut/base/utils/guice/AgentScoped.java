// Stand-in for Pogamut's AgentScoped: marks a class that lives as long as its agent.
package cz.cuni.amis.pogamut.base.utils.guice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AgentScoped {
}
