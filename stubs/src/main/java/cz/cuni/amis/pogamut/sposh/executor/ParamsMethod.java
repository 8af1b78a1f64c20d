// Part of the stand-in for Pogamut SPOSH's ParamsSense and ParamsAction: calls a primitive's method of a name
// (not the one taking a VariableContext) with each parameter taken from the variable its @Param names.
package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.utils.exception.PogamutException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ParamsMethod {

    static Object call(Object primitive, String name, VariableContext params) {
        for (Method m : primitive.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() == 1 && m.getParameterTypes()[0] == VariableContext.class) continue;
            Object[] args = new Object[m.getParameterCount()];
            Annotation[][] annotations = m.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                String variable = null;
                for (Annotation a : annotations[i]) {
                    if (a instanceof Param) variable = ((Param) a).value();
                }
                if (variable == null || !params.hasVariable(variable)) {
                    throw new PogamutException(primitive.getClass().getSimpleName() + "." + name + ": no variable for parameter " + i
                            + (variable == null ? "" : " (" + variable + ")"));
                }
                args[i] = params.getValue(variable);
            }
            try {
                return m.invoke(primitive, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new PogamutException(primitive.getClass().getSimpleName() + "." + name + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new PogamutException(primitive.getClass().getSimpleName() + "." + name + " is not accessible", e);
            }
        }
        throw new PogamutException(primitive.getClass().getSimpleName() + " has no method " + name);
    }
}
