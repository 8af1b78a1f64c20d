// Stand-in for Pogamut's EventListener: a controller method called with each world event of eventClass.
package cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventListener {

    Class<?> eventClass();
}
