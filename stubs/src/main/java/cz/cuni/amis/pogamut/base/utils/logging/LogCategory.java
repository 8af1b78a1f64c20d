// Stand-in for Pogamut's LogCategory: a named java.util.logging logger under a parent.
package cz.cuni.amis.pogamut.base.utils.logging;

import java.util.logging.Logger;

public class LogCategory extends Logger {

    public LogCategory(String name, Logger parent) {
        super(name, null);
        if (parent != null) setParent(parent);
    }
}
