// Stand-in for Pogamut SPOSH's IAction: an action the engine starts (init), runs while it is at work, and ends (done).
package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;

public interface IAction {

    void init(VariableContext params);

    ActionResult run(VariableContext params);

    void done(VariableContext params);
}
