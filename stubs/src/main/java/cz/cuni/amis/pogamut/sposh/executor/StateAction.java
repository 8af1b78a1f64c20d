// Stand-in for Pogamut SPOSH's StateAction: an action of a context that gets the plan's variables whole.
package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;

public abstract class StateAction<C> implements IAction {

    protected final C ctx;

    public StateAction(C ctx) {
        this.ctx = ctx;
    }

    @Override
    public abstract void init(VariableContext params);

    @Override
    public abstract ActionResult run(VariableContext params);

    @Override
    public abstract void done(VariableContext params);
}
