// Stand-in for Pogamut SPOSH's ParamsAction: an action of a context whose own init, run and done methods take
// their arguments from the plan's variables, each parameter bound by its @Param name.
package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;

public abstract class ParamsAction<C> implements IAction {

    protected final C ctx;

    public ParamsAction(C ctx) {
        this.ctx = ctx;
    }

    @Override
    public void init(VariableContext params) {
        ParamsMethod.call(this, "init", params);
    }

    @Override
    public ActionResult run(VariableContext params) {
        return (ActionResult) ParamsMethod.call(this, "run", params);
    }

    @Override
    public void done(VariableContext params) {
        ParamsMethod.call(this, "done", params);
    }
}
