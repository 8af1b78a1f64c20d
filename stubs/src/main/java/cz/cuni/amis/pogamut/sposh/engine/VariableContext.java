// Stand-in for Pogamut SPOSH's VariableContext: the named variables ("$team", ...) a plan hands to a primitive.
package cz.cuni.amis.pogamut.sposh.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableContext {

    protected final Map<String, Object> variables = new LinkedHashMap<String, Object>();

    public VariableContext put(String name, Object value) {
        variables.put(name, value);
        return this;
    }

    public boolean hasVariable(String name) {
        return variables.containsKey(name);
    }

    public Object getValue(String name) {
        return variables.get(name);
    }
}
